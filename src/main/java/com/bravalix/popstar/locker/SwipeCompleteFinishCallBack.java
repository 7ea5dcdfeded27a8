/*
 * Declares a single callback, complete, taking one boolean flag.
 */
package com.bravalix.popstar.locker;

public interface SwipeCompleteFinishCallBack {

     void complete(boolean fr);
}
