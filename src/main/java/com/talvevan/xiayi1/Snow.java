/*
 * Draws full-screen rain or snow particles with lcdui Graphics, one frame per call. On its first
 * call, each effect allocates and scatters its fixed-size arrays. After that it moves every
 * particle, wraps it back into the window set by the screen size and map offsets, and draws it
 * shifted by those offsets. Particle positions are kept in map coordinates, so changing
 * map_Offset_X or map_Offset_Y scrolls the field. Both effects share moveStateChangeCounter, which
 * only snowEffect counts down.
 */
package com.talvevan.xiayi1;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Snow {
    int raindropCurrentAmount = 20; //当前屏幕内的雨珠数量
    int[] rainDrop_delta_X; //雨珠坐标X的偏移增量向量
    byte[] raindropShapeType; //雨珠形状
    int raindrop_Vane; //风向
    boolean isRaindropEffectEnable = true; //是否开启雨珠效果
    boolean isRainEffectInited; //判断雨珠效果的各项参数是否已经初始化过了
    int moveStateChangeCounter; //运动状态改变的时间计数器
    int minPersistTime = 5; //一个运动状态的最短持续时间
    short[] raindrop_X; //雨珠的X坐标
    short[] raindrop_Y; //雨珠的Y坐标
    private int MY_SCREEN_WIDTH; //屏幕有效宽度
    private int MY_SCREEN_HEIGHT; //屏幕有效高度
    short map_Offset_X; //地图在X轴的滚动位置
    short map_Offset_Y; //地图在Y轴的滚动位置
    int minDelta_X = 2; //雨珠在X轴方向的最小偏移增量
    int rainW=5,rainH=10;
    int raindropMaxAmount = 20; //分配内存的雨珠个数
    short[] snow_X; //雪花的X坐标
    short[] snow_Y; //雪花的Y坐标
    short[] snow_Delta_X; //雪花坐标X的偏移增量向量
    int snow_Vane; //风向
    byte[] snowShapeType; //雪花形状
    boolean isSnowEffectEnable = true; //是否开启雪花效果
    int snowMaxAmount = 30; //最大雪花点个数
    int snowCurrentAmount = 30;
    boolean isSnowEffectInited; //判断雪花是否已经进行了相应的初始化工作
    Random random;
    
    
    /**
     * Only stores the screen size; the particle arrays are created on the first call of each
     * effect.
     */
    Snow(  int width,int height){
        random = new Random();
        MY_SCREEN_HEIGHT=height;
        MY_SCREEN_WIDTH=width;
    }
    public void rainEffect(Graphics graphics) {
        if(!isRainEffectInited)
        //如果没有进行初始化，则进行初始化，这里使用了定长的变量数组
        {
            //分配内存给定长的相关数组
            raindrop_X = new short[raindropMaxAmount];
            raindrop_Y = new short[raindropMaxAmount];
            rainDrop_delta_X = new int[raindropMaxAmount];
            raindropShapeType = new byte[raindropMaxAmount];

            // Only the first raindropCurrentAmount drops are set up, while the arrays are sized by
            // raindropMaxAmount. X starts at i*8, so 20 drops span 0 to 152.
            for (int i = 0; i < raindropCurrentAmount; i++) {

                raindrop_X[i] = (short) (i * 8); //X坐标按8的间隔错列分布
                // random.nextInt() % 100 lies in -99 to 99, so the start Y can be up to one screen
                // height above the offset; the wrap in the move step pulls it back.
                raindrop_Y[i] = (short) (random.nextInt() % 100 * MY_SCREEN_HEIGHT /
                                         100 + map_Offset_Y); //Y坐标随机赋值

                //雨珠在x轴方向上的偏移增量
                rainDrop_delta_X[i] = Math.abs(minDelta_X + random.nextInt() % 5);


                // The remainder ranges from -5 to 5, and only 0 chooses the short-line shape.
                raindropShapeType[i] = (byte) (random.nextInt() % 6); //雨珠的形状
            }

            isRainEffectInited = true;
        }

        //开始绘制
        graphics.setColor(0xFFffff); //所有的雨珠都保持最亮的色彩
        if (isRaindropEffectEnable && moveStateChangeCounter <= 1) {
            // The new value can be negative, since the remainder ranges from -79 to 79.
            moveStateChangeCounter = minPersistTime + random.nextInt() % 80; //控制运动状态变化的频率
            raindrop_Vane = Math.abs(random.nextInt() % 5); //设置风向
        }

        for (int i = 0; i < raindropCurrentAmount; i++) {
            if (isRaindropEffectEnable) {
                //修改位置坐标
                if (raindropShapeType[i] == 0) { //下落形状是一条短线
                    raindrop_Y[i] += 5; //y坐标递增
                    raindrop_X[i] -= 3; //x坐标递减，向左边倾斜
                } else { //下落形状是雨滴
                    raindrop_Y[i] += 7; //y坐标增加大点，增加落速
                    raindrop_X[i] -= 5; //x坐标减少更多
                }

                //雨珠超出屏幕时，循环回到屏幕内
                raindrop_Y[i] = (short) ( (raindrop_Y[i] - map_Offset_Y +
                                          MY_SCREEN_HEIGHT) % MY_SCREEN_HEIGHT +
                        map_Offset_Y);
                // Like the Y wrap above, this keeps the coordinate in the window starting at the
                // map offset. For example, with height 320 and offset 0, Y 323 gives (323+320)%320
                // = 3. This holds while the value is no more than one screen size below the
                // offset.
                raindrop_X[i] = (short) ( (raindrop_X[i] - map_Offset_X +
                                           MY_SCREEN_WIDTH) % MY_SCREEN_WIDTH +
                        map_Offset_X);

                //随机微调水平偏移增量
                int drift = random.nextInt() % 10;
                // The drift roll ranges from -9 to 9. Only 9 increments, while -9 to 1 decrement.
                // The result is then held between 0 and 5, with values above 5 set to 4.
                if (drift > 8) {
                    rainDrop_delta_X[i]++;
                }

                if (drift < 2) {
                    rainDrop_delta_X[i]--;
                }

                //限制偏移增量的范围
                if (rainDrop_delta_X[i] < 0) {
                    rainDrop_delta_X[i] = 0;
                }

                if (rainDrop_delta_X[i] > 5) {
                    rainDrop_delta_X[i] = 4;
                }
            }

            //绘制雨珠，相对于地图滚动位置
            if(raindropShapeType[i]==0){
                // The short shape is a 1-pixel diagonal. Other shapes draw a streak running rainW
                // left and rainH down from the head.
                graphics.drawLine(raindrop_X[i] - map_Offset_X,
                        raindrop_Y[i] - map_Offset_Y,
                        raindrop_X[i] - map_Offset_X-1,
                        raindrop_Y[i] - map_Offset_Y + 1);
            }else{
            graphics.drawLine(raindrop_X[i] - map_Offset_X,
                    raindrop_Y[i] - map_Offset_Y,
                    raindrop_X[i] - map_Offset_X-rainW,
                    raindrop_Y[i] - map_Offset_Y + rainH);
            }
        }
    }
        public void snowEffect(Graphics graphics) {
        if (!isSnowEffectInited) { //如果需要进行初始化，应初始化所有粒子的所有属性
            //分配内存给定长的相关数组
            snow_X = new short[snowMaxAmount];
            snow_Y = new short[snowMaxAmount];
            snow_Delta_X = new short[snowMaxAmount];
            snowShapeType = new byte[snowMaxAmount];

            // Unlike rain, all snowMaxAmount flakes are initialized here, while drawing uses
            // snowCurrentAmount. Both start at 30, and snowCurrentAmount must stay at or below
            // snowMaxAmount.
            for (int i = 0; i < snowMaxAmount; i++) {
                //依次赋值x,y坐标，并产生x轴方向的运动速度
                snow_X[i] = (short) (random.nextInt() % 100 * MY_SCREEN_WIDTH /
                                     100 + map_Offset_X);
                snow_Y[i] = (short) (random.nextInt() % 100 * MY_SCREEN_HEIGHT /
                                     100 + map_Offset_Y);
                // The horizontal step is -1, 0 or 1. Shape 0 is drawn as a small square, and -1 or
                // 1 as a single pixel.
                snow_Delta_X[i] = (short) (random.nextInt() % 2);
                snowShapeType[i] = (byte) (random.nextInt() % 2);
            }
            isSnowEffectInited = true;
        }

        //开始绘制
        graphics.setColor(255, 255, 255);

        //定时改变雪的运动态势
        if (isSnowEffectEnable) {
            // Counts down once per frame. At 1 or less it is reset to 5 plus a value from -7 to 7,
            // so it can land at 1 or less again and trigger another change on the next frame.
            if (moveStateChangeCounter > 1) {
                moveStateChangeCounter--;
            }
            else { //达到运动状态改变点，重新定位
                moveStateChangeCounter = minPersistTime + random.nextInt() % 8;
                //雪花倾斜方向改变
                snow_Vane = random.nextInt() % 2;
                // Rerolls until the value is non-zero, so the wind direction is always -1 or 1.
                while (snow_Vane == 0) {
                    snow_Vane = random.nextInt() % 2;
                }
            }
        }

            for (int i = 0; i < snowCurrentAmount; i++) {
                if (isSnowEffectEnable) {
                    //处理下落和左右飘逸
                    snow_X[i] += snow_Delta_X[i]; //x轴方向的位移量
                    snow_Y[i] ++; //y轴方向的位移量（向下）

                    //重定位，解决滚动中的运动循环问题
                    snow_X[i] = (short) ( (snow_X[i] - map_Offset_X +
                                           MY_SCREEN_WIDTH) %
                                         MY_SCREEN_WIDTH + map_Offset_X);
                    snow_Y[i] = (short) ( (snow_Y[i] - map_Offset_Y +
                                           MY_SCREEN_HEIGHT) %
                                         MY_SCREEN_HEIGHT + map_Offset_Y);

                    // On a change frame, each flake takes the new wind direction. The exception is
                    // a roll of -9, -8 or -7, where the flake gets its own random -1 or 1.
                    if (moveStateChangeCounter <= 1) { //要倾斜了
                        if (random.nextInt() % 10 < -6) {
                            snow_Delta_X[i] = (short) (random.nextInt() % 2);
                            while (snow_Delta_X[i] == 0) {
                                snow_Delta_X[i] = (short) (random.nextInt() % 2);
                            }
                        }
                        else {
                            snow_Delta_X[i] = (short) snow_Vane;
                        }
                    }
                }
                //绘制
                if (snowShapeType[i] != 0) {
                    // drawLine with equal ends plots one pixel; drawRect with size 1 outlines a 2
                    // by 2 block.
                    graphics.drawLine(snow_X[i] - map_Offset_X,
                                      snow_Y[i] - map_Offset_Y,
                                      snow_X[i] - map_Offset_X,
                                      snow_Y[i] - map_Offset_Y);
                } else {
                        graphics.drawRect(snow_X[i] - map_Offset_X,
                                snow_Y[i] - map_Offset_Y, 1, 1);
                }
            }
    }

}
