package javax.microedition.lcdui;

/** 可以显示在屏幕上的对象（Canvas、Form），在 Android 上都是 View */
public interface Displayable {
}
