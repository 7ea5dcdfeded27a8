/*
 * Abstract base class whose only state is a private empty byte array.
 */
package com.obrivio.lock.thread;

public abstract class LockBase {

    private byte[] buffer = new byte[0];

}
