/*
 * Draws one translucent circle that rises from the bottom centre of the layer each frame until it
 * reaches the wave top reported by the WaveLayer, then flags itself finished. Position, size,
 * speed and alpha are chosen once, on the first size change, from the shared Random. draw does
 * nothing before that or after finishing, and isFinished tells the owner when the ripple is done.
 */
package com.obrivio.lock.wave;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.obrivio.lock.R;
import com.obrivio.lock.util.DensityUtil;
import com.obrivio.lock.lock.BatteryMonitor;
import com.obrivio.lock.view.AnimatedLayer;
import com.obrivio.lock.view.LockContext;
import com.obrivio.lock.view.WaveLayer;

import java.util.Random;

public class RippleCircle extends AnimatedLayer{
	private boolean initialized=false;
	private int centerX=0;
    private int centerY=0;
    private int radius=0;
    private int speed=0;
    private Paint paint=null;
    private Random random=null;
    private WaveLayer bounds =null;
    private boolean finished=false;
    private int alpha=0;
    public RippleCircle(LockContext context,WaveLayer bounds, Random r){
        super(context);
        this.bounds=bounds;
        this.random=r;
        alpha=context.getResources().getInteger(R.integer.chargelocker_wave_alpha);
    }
    private void initialize(){
        if(!initialized){
            int height=getLayerHeight();
            int width=getLayerWidth();
            // centerX lands in the middle tenth of the width. For width 1000, nextInt(100)+450
            // gives 450 to 549.
            centerX=(int)(random.nextInt((int)(width*0.1f))+width*0.45f);
            centerY=height;
            // Radius and speed are each 4 density units plus up to just under 4 more. At density 3
            // that is 12 + nextInt(12), so 12 to 23 px.
            radius=(int) (DensityUtil.density*4+random.nextInt((int) (DensityUtil.density*4)));
            speed=(int) (DensityUtil.density*4+random.nextInt((int) (DensityUtil.density*4)));
            // The compound assignment truncates the sum, adding 0 to 49 to the base alpha from
            // resources.
            alpha+= 50*random.nextFloat();
            paint=new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0x36dee1e4);
            paint.setAlpha(alpha);
            finished=false;
            initialized=true;
        }
    }

    private void move() {
	    // The circle moves up by speed pixels per drawn frame, so its rate follows the frame rate.
	    // Reaching or passing the wave top ends it.
	    centerY -=speed;
	    if(centerY<=bounds .getWaveTop()){
	        finished=true;
	    }
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        initialize();
    }

    @Override
    protected void draw(Canvas canvas, int width, int height, long startTime, long currentTime) {
	    if(initialized&&!finished){
	        move();
	        if(BatteryMonitor.getInstance(context).getLevel()>20){
		        paint.setColor(0x36dee1e4);
	        }else{
		        paint.setColor(0x36dee1e4);
	        }
	        // setColor also sets the alpha: keep this ripple's own.
	        paint.setAlpha(alpha);
	        canvas.drawCircle(centerX, centerY, radius, paint);
	    }
    }

    public boolean isFinished() {
        return finished;
    }
}
