/*
 * Drives an on-screen virtual joystick made of a fixed outer circle and a smaller knob circle.
 * pointGuidance takes a touch point and moves the knob to it, or onto the rim if the touch lies
 * slightly outside. It then turns the knob's angle into one of the RS_AVK_* direction codes.
 * render draws both circles at the knob position that pointGuidance or
 * setSmallRockerCirclePosition last set.
 */
package javax.microedition.android;

import javax.microedition.lcdui.Graphics;

public class RemoteSensing {
    public static final int RS_AVK_NULL = -1;
    public static final int RS_AVK_UP = 0;
    public static final int RS_AVK_DOWN = 1;
    public static final int RS_AVK_LEFT = 2;
    public static final int RS_AVK_RIGHT = 3;
    	
    float RockerCircleX, SmallRockerCircleX, RockerCircleY, SmallRockerCircleY, RockerCircleR,
    		SmallRockerCircleR;
    
    public RemoteSensing(float x,float y,float r){
    	RockerCircleR = r;
    	RockerCircleX = x;
    	SmallRockerCircleX = RockerCircleX;
    	RockerCircleY = y;
    	SmallRockerCircleY = RockerCircleY;
    	// The knob radius is two thirds of the outer radius, so r = 30 gives a knob of radius 20.
    	SmallRockerCircleR = (RockerCircleR * 2) / 3;
    }

    // 计算从 (px1, py1) 指向 (px2, py2) 的弧度，范围 [-PI, PI]
    private double getRad(float px1, float py1, float px2, float py2) {
        // Screen y grows downward, so y is flipped to point up. acos gives [0, PI], and the sign
        // is made negative when the touch is above the centre. A touch straight above the centre
        // gives acos(0) = PI/2, which becomes -PI/2. A touch exactly on the centre gives 0/0 =
        // NaN.
        float x = px2 - px1;
        float y = py1 - py2;
        float hypotenuse = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        float cosAngle = x / hypotenuse;
        float rad = (float) Math.acos(cosAngle);
        if (py2 < py1) {
            rad = -rad;
        }
        return rad;
    }

    // 将小圆放在以 (x, y) 为圆心、半径 R 的圆周上
    private void getXY(float x, float y, float R, double rad) {
        // Uses screen coordinates, so a negative rad from getRad places the knob above the centre.
        SmallRockerCircleX = (float) (R * Math.cos(rad)) + x;
        SmallRockerCircleY = (float) (R * Math.sin(rad)) + y;
    }

	public void setSmallRockerCirclePosition(float x,float y){
		SmallRockerCircleX = x;
		SmallRockerCircleY = y;
	}
    public int pointGuidance(int rx, int ry) {
    	int ret = -1;
        // 触点到摇杆中心的距离（各轴偏移先取整）
        float length = (float) Math.sqrt(Math.pow((int) Math.abs(rx - RockerCircleX), 2) + Math.pow((int) Math.abs(ry - RockerCircleY), 2));
        // Touches up to 20 px beyond the rim still count. Anything farther returns -1 and leaves
        // the knob where it was.
        if (length <= RockerCircleR + 20) {
            double rad = getRad(RockerCircleX, RockerCircleY, rx, ry);
            if (length <= RockerCircleR) {
                SmallRockerCircleX = rx;
                SmallRockerCircleY = ry;
            } else {
                // 超出摇杆范围时，小圆贴在大圆边缘
                getXY(RockerCircleX, RockerCircleY, RockerCircleR, rad);
            }
            // 按弧度区间判断方向
            if (rad >= -2.2 && rad <= -0.8) {
            	// The four ranges cover all of [-PI, PI], since 3.2 > PI. A NaN angle from a touch
            	// exactly at the centre matches none of them, so ret stays -1. Example: rad =
            	// -PI/2 is about -1.57, which gives UP.
            	ret = RS_AVK_UP;
            } else if ((rad > -0.8 && rad <= 0) || (rad >= 0 && rad <= 0.8)) {
            	ret = RS_AVK_RIGHT;
            } else if (rad > 0.8 && rad <= 2.2) {
            	ret = RS_AVK_DOWN;
            } else if ((rad > 2.2 && rad <= 3.2) || (rad >= -3.2 && rad < -2.2)) {
            	ret = RS_AVK_LEFT;
            }
        }
        return ret;
    }
    public void render(Graphics g){
		g.setAlphaColor(0x30000000);
        g.drawCircle(RockerCircleX, RockerCircleY, RockerCircleR);
        
		g.setAlphaColor(0x300B3389);
		g.drawCircle(SmallRockerCircleX, SmallRockerCircleY,SmallRockerCircleR);
    }
}
