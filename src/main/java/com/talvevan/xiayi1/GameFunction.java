/*
 * Static helpers shared by the game's screens: initFunction reads the canvas size and fonts, then
 * derives layout counts and builds the ShowMessage panels the chat and message helpers write to,
 * so it must run before them. The rest covers camera and window scrolling, index and random
 * helpers, image drawing with source clipping and Sprite transforms, digit and text rendering, and
 * scroll bars that turn pointer input into key codes in MyCanvas.Game_Key. It also picks the
 * nearest target around the player and rebuilds PNG images from compact resources, caching each
 * result. All state is static, so every caller sees the same screen size, camera offsets,
 * selection history and readError flag.
 */
package com.talvevan.xiayi1;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameFunction {
    /**
     * Origin offsets added when the camera position is computed in setScreen; beginY shifts the
     * view by 50 pixels.
     */
    public static final int beginX = 0;
    public static final int beginY = 50;
    public static final int web = 1;
    public static final int ok_key = 3;
    public static final int things = 0;
    public static final int importW = 150;
    public static final int importK = 2;
    public static boolean caiji = false;
    public static final int findPath = 4;
    public static final int bag = 5;
    public static final int goods = 6;
    public static final int role = 7;
    public static final int num = 8;
    public static final int part = 9;
    public static final int buff = 10;
    public static final int color = 11;
    public static final int shine = 12;
    public static final int attribute = 13;
    public static final int face = 14;
    public static final int text = 15;
    public static final int skill = 16;
    public static final int chioceK = 17;
    public static final int winfo = 18;
    public static final int thK = 19;
    public static final int chioceK1 = 20;
    public static int BANKMAX = 32;
    public static int PETMAX = 10;
    public static final int title = 21;
    /**
     * Negative codes follow the usual phone keypad convention; scroll bar helpers write AVK_UP,
     * AVK_DOWN, AVK_LEFT and AVK_RIGHT into MyCanvas.Game_Key to fake key presses.
     */
    public static final int AVK_UP = -1;
    public static final int AVK_DOWN = -2;
    public static final int AVK_LEFT = -3;
    public static final int AVK_RIGHT = -4;
    public static final int AVK_SELECT = -5;
    public static final int AVK_SOFT1 = -6;
    public static final int AVK_SOFT2 = -7;
    /**
     * Facing values compared against UserInfo.mysefus.aimD in getAhead; any other value adds no
     * candidates there.
     */
    public static final int DIR_UP = 1;
    public static final int DIR_DOWN = 2;
    public static final int DIR_LEFT = 3;
    public static final int DIR_RIGHT = 4;

    /**
     * Digit keys equal the ASCII codes of '0' to '9'; AVK_STAR and AVK_POUND are the codes of '*'
     * and '#'.
     */
    public static final int AVK_0 = 48;
    public static final int AVK_1 = 49;
    public static final int AVK_2 = 50;
    public static final int AVK_3 = 51;
    public static final int AVK_4 = 52;
    public static final int AVK_5 = 53;
    public static final int AVK_6 = 54;
    public static final int AVK_7 = 55;
    public static final int AVK_8 = 56;
    public static final int AVK_9 = 57;
    public static final int AVK_STAR = 42;
    public static final int AVK_POUND = 35;
    public static final int AVK_C = -8;

    /**
     * Set only in initFunction: 36 and 48 when MyCanvas.SQ is not 3, otherwise 54 and 72; the
     * centre sits 20 pixels in from the left and 50 pixels above the bottom edge.
     */
    static float SmallRockerCircleR; //小摇杆外圆半径
    static int RockerCircleR; //外圆半径
    static int RockerCircleX; //摇杆圆心
    static int RockerCircleY;
    public static Font m_Font, large_Font, medium_Font, small_Font, small_Font1;
    public static int fontHeight, fontWidth;
    /**
     * Defaults until initFunction replaces them with the canvas size, which it does only for
     * positive values.
     */
    public static int SW = 176;
    public static int SH = 208;
    /**背包在屏幕中的宽高*/
    public static int packageW, packageH;
    /**商店背包最大的框数，没分页*/
    public static int shopPackageH;
    /**表示信息提示的最大行数*/
    public static int LineMax = 9, PACKMAX = 21;
    public static int skillkW = 9;
    public static String bagString = "";

    /**
     * Inclusive overlap test of two rectangles: touching edges count, so (0,0,10,10) and
     * (10,0,5,5) return true because 0+10 >= 10. Callers pass a 1x1 rectangle to test a single
     * pointer position.
     */
    static boolean Contain(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (x1 + w1 >= x2 && x1 <= x2 + w2 && y1 + h1 >= y2 && y1 <= y2 + h2)
            return true;
        return false;
    }

    /**
     * Camera offset written by setScreen; windowsX and windowsY below are written by
     * setWindowScreen.
     */
    public static int screenX, screenY;
    public static int windowsX, windowsY;
    public static int screenTX, screenTY;

    /**
     * Centres the camera on (mx, my) and clamps it to the map's pixel size, (Ios_width +
     * Ios_height) * cell size / 2 on each axis. With a width of 1000 and SW 176: mx 50 gives 0, mx
     * 950 (past 912) gives 824, mx 500 gives 412. Results are cast to short, so values above 32767
     * wrap.
     */
    static void setScreen(int mx, int my, GameMap map) {
        // A map narrower than the screen never scrolls horizontally.
        if (SW >= (map.Ios_width + map.Ios_height) * GameMap.Ios_cell_w / 2)
            screenX = 0;
        else if (mx < SW / 2)
            screenX = 0;
        else if (mx >= (map.Ios_width + map.Ios_height) * GameMap.Ios_cell_w / 2 - SW / 2)
            screenX = (short) ((map.Ios_width + map.Ios_height) * GameMap.Ios_cell_w / 2 + beginX - SW);
        else
            screenX = (short) (mx + beginX - SW / 2);

        // The vertical axis adds beginY, so the top clamp tests my + 50 against SH / 2 and the
        // bottom clamp yields the map height + 50 - SH.
        if (SH >= (map.Ios_width + map.Ios_height) * GameMap.Ios_cell_h / 2)
            screenY = 0;
        else if (my + beginY < SH / 2)
            screenY = 0;
        else if (my >= (map.Ios_width + map.Ios_height) * GameMap.Ios_cell_h / 2 - SH / 2)
            screenY = (short) ((map.Ios_width + map.Ios_height) * GameMap.Ios_cell_h / 2 + beginY - SH);
        else
            screenY = (short) (my + beginY - SH / 2);
    }

    /**
     * Centres a WW x WH window on (mx, my) inside a w x h area. An axis is updated only when the
     * content is larger than the window, so a smaller axis keeps its previous windowsX or
     * windowsY. Example w 300, WW 100: mx 20 gives 0, mx 260 (at least 250) gives 200, mx 120
     * gives 70.
     */
    static void setWindowScreen(int mx, int my, int w, int h, int WW, int WH) {
        int sw = w;
        if (sw > WW) {
            if (mx < WW / 2)
                windowsX = 0;
            else if (mx >= sw - WW / 2)
                windowsX = sw - WW;
            else
                windowsX = mx - WW / 2;
        }
        // The nested if/else binds to this if, so the whole chain is skipped when h <= WH.
        if (h > WH)
            if (my < WH / 2)
                windowsY = 0;
            else if (my >= h - WH / 2)
                windowsY = h - WH;
            else
                windowsY = my - WH / 2;
    }

    /**
     * One counter shared by every caller of waitTime, so interleaved callers advance each other's
     * count.
     */
    static int times = 0;

    /**
     * Returns true once every tims + 1 calls and then resets; with tims 2 the calls return false,
     * false, true, false, false, true. tims 0 makes every call true.
     */
    static boolean waitTime(int tims) {
        if (times < tims) {
            times++;
            return false;
        } else {
            times = 0;
            return true;
        }
    }


    public static Random rand = new Random();

    /**
     * Java's remainder keeps the sign of rand.nextInt(), so the result lies between -(A-1) and
     * A-1; A of 0 throws ArithmeticException.
     */
    static int nextInt(int A) {

        return (rand.nextInt()) % (A);
    }

    /**
     * Same draw folded to 0..A-1; the remainder's size is always below A, so abs never sees
     * Integer.MIN_VALUE here.
     */
    static int nextIntAbs(int A) {
        return abs((rand.nextInt()) % (A));
    }

    /**
     * Integer.MIN_VALUE has no positive counterpart and comes back unchanged.
     */
    static int abs(int i) {
        return i < 0 ? -i : i;
    }

    /**
     * Wraps an index one step outside [0, T): -1 becomes T-1 and T becomes 0. Any lower value goes
     * to T-1 and any higher to 0, so with T 5, -3 gives 4 and 7 gives 0.
     */
    static int testIndex(int j, int T) {
        if (j <= -1)
            j = T - 1;
        else if (j >= T)
            j = 0;
        return j;
    }

    /**
     * Clamps instead of wrapping: with T 5, -3 gives 0 and 7 gives 4. With T 0, any j from 0
     * upward becomes -1.
     */
    static int endIndex(int j, int T) {
        if (j <= -1)
            j = 0;
        else if (j >= T)
            j = T - 1;
        return j;
    }

    /**
     * Requires Tribe.myCanvas and the MyCanvas values SQ, pic_mul and iconwh to be set beforehand.
     * Later steps depend on earlier ones: word_H feeds every panel size, and the rocker circle
     * must be computed before the chat panels that sit beside it.
     */
    static void initFunction() {
        small_Font1 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, 4);
        small_Font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        medium_Font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        large_Font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        // m_Font is assigned only for SQ 1, 2 or 3; any other value leaves the previous font,
        // which on a first call is null and makes getHeight throw.
        if (MyCanvas.SQ == 1)
            m_Font = small_Font;
        else if (MyCanvas.SQ == 2)
            m_Font = small_Font;
        else if (MyCanvas.SQ == 3)
            m_Font = medium_Font;
        // fontWidth measures one full-width character, for column counts of wide text. Line height
        // is font height + 8, and MyCanvas.FONT_HEIGHT never drops below the icon size.
        fontHeight = m_Font.getHeight();
        fontWidth = m_Font.stringWidth("我");
        word_H = fontHeight + 8;
        MyCanvas.FONT_HEIGHT = fontHeight + 4;
        if (MyCanvas.FONT_HEIGHT < MyCanvas.iconwh)
            MyCanvas.FONT_HEIGHT = MyCanvas.iconwh;

        int w = Tribe.myCanvas.getWidth();
        int h = Tribe.myCanvas.getHeight();
        if (w > 0)
            SW = w;
        if (h > 0)
            SH = h;

        // Bag cells are 20 * pic_mul pixels wide after 22 pixels of borders; SW 240 with pic_mul 1
        // gives (240 - 22) / 20 = 10 columns.
        packageW = (SW - 16 - 6) / (20 * MyCanvas.pic_mul);

        // Rows left after title, two text lines, a 21 * pic_mul + 16 strip and margins.
        // shopPackageH gives the shop half of that space.
        packageH = (SH - 18 - word_H * 2 + 2 - (MyCanvas.pic_mul * 21 + 16) + 1 - 14 - 10) / (20 * MyCanvas.pic_mul);
        shopPackageH = (((SH - 18 - word_H * 2 + 2 - word_H - 10) / 2 - 16)) / (20 * MyCanvas.pic_mul);

        // Example SH 320 with word_H 24: (320 - 32) / 23 = 12, then capped to 9.
        LineMax = (SH - 16 + 2 - 18) / (word_H - 1);
        if (LineMax > 9)
            LineMax = 9;

        // The skill row reserves 33 pixels, or 140 when SQ is 3, and fits cells 21 * pic_mul wide;
        // SW 240 with pic_mul 1 gives 207 / 21 = 9, also the cap.
        int cutW = 33;
        if (MyCanvas.SQ == 3)
            cutW = 140;
        skillkW = (SW - cutW) / (21 * MyCanvas.pic_mul);
        if (skillkW > 9)
            skillkW = 9;
        // FullMessage and addPointMessage share one rectangle and differ only in font; CutMessage
        // and InputMessage are centred at three quarters of the screen width.
        FullMessage = new ShowMessage(10, word_H * 1 + 9 + 7, SW - 3 - 20, SH - 18 - word_H * 2 + 2 - 14);
        addPointMessage = new ShowMessage(10, word_H * 1 + 9 + 7, SW - 3 - 20, SH - 18 - word_H * 2 + 2 - 14, small_Font);
        CutMessage = new ShowMessage((SW - SW * 3 / 4) / 2, (SH - SH * 3 / 4) / 2, SW * 3 / 4, SH * 3 / 4);
        InputMessage = new ShowMessage((SW - SW * 3 / 4) / 2, (SH - 14 - MyCanvas.FONT_HEIGHT * 3) / 2, SW * 3 / 4, MyCanvas.FONT_HEIGHT * 3);
        Font f = m_Font;
        if (MyCanvas.SQ == 2)
            f = small_Font;
        // One panel per chat channel index, starting two text lines lower than FullMessage; with
        // SQ 2 they use the small font.
        for (int i = 0; i < ChatMessage.length; i++) {
            ChatMessage[i] = new ShowMessage(10, word_H * 1 + 9 + 7 + MyCanvas.FONT_HEIGHT * 2 + 4, SW - 3 - 20, SH - 18 - word_H * 2 + 2 - 14 - (MyCanvas.FONT_HEIGHT * 2 + 4), f);
        }

        // Rocker radii scale with the display class: 54 and 72 when SQ is 3, else 36 and 48.
        int smallC, bigC;
        if (MyCanvas.SQ == 3) {
            smallC = 54;
            bigC = 72;
        } else {
            smallC = 36;
            bigC = 48;
        }
        SmallRockerCircleR = smallC; //小摇杆外圆半径
        RockerCircleR = bigC; //外圆半径
        RockerCircleX = RockerCircleR + 20; //摇杆圆心
        RockerCircleY = SH - RockerCircleR - 50;

        // The chat strip starts at the rocker's right edge and leaves room on the right for two 22
        // * pic_mul buttons; its 4-line limit and pageSlow flag are set right after construction.
        ChatCutMessage = new ShowMessage(RockerCircleX + RockerCircleR, SH - GameUI.chatLine * MyCanvas.FONT_HEIGHT - MyCanvas.pic_mul * 22, SW - (RockerCircleX + RockerCircleR) - MyCanvas.pic_mul * 22 * 2 - 20, GameUI.chatLine * MyCanvas.FONT_HEIGHT, small_Font);
        ChatCutMessage.max = 4;
        ChatCutMessage.showRec = false;
        ChatCutMessage.pageSlow = true;
        MyCanvas.fm = new MyForm();

        ChatSingleMessage1 = new ShowMessage(RockerCircleX + RockerCircleR, SH - (GameUI.chatLine + 2) * MyCanvas.FONT_HEIGHT - MyCanvas.pic_mul * 22, SW - (RockerCircleX + RockerCircleR) - MyCanvas.pic_mul * 22 * 2 - 20, MyCanvas.FONT_HEIGHT * 2, small_Font);
        ChatSingleMessage1.max = 2;
        ChatSingleMessage1.showRec = false;
        // Both single-line banners get the same colour as colour and default colour and start with
        // the same text; ChatSingleMessage1 sits beside the rocker, ChatSingleMessage spans from x
        // 0 with the wider font.
        ChatSingleMessage1.defaultColor = ChatSingleMessage1.color = 0xcc33;
        ChatSingleMessage1.setMessage("全球频道");

        ChatSingleMessage = new ShowMessage(0, SH - (GameUI.chatLine + 2) * MyCanvas.FONT_HEIGHT - MyCanvas.pic_mul * 22, SW - 3 - 20, MyCanvas.FONT_HEIGHT * 2, f);
        ChatSingleMessage.max = 2;
        ChatSingleMessage.showRec = false;
        ChatSingleMessage.defaultColor = ChatSingleMessage.color = 0xcc33;
        ChatSingleMessage.setMessage("全球频道");

    }

    public static ShowMessage FullMessage, InputMessage, CutMessage, ChatSingleMessage, ChatSingleMessage1, addPointMessage;
    /**
     * Indexed directly by the chat channel constants in setMessage, so those constants must stay
     * below 7.
     */
    public static ShowMessage[] ChatMessage = new ShowMessage[7];
    public static ShowMessage ChatCutMessage;
    /**
     * Per-channel flags raised by setMessage when new text arrives; chatCutUpgrade does the same
     * for the shared chat strip.
     */
    public static boolean[] chatUpgrade = new boolean[7];
    public static boolean chatCutUpgrade = false;

    public static String inputString;

    /**
     * Routes one chat line. A GameUI.earthChat line goes to both banners and is then stored as
     * publicChat. Lines in the publicChat..systemChat range are tagged with their colour and added
     * to that channel's panel. Public, private and maoyi lines also go to the chat strip.
     */
    static void setMessage(String str, int col, int channel) {
        if (channel == GameUI.earthChat) {
            ChatSingleMessage.setMessage(str);
            ChatSingleMessage1.setMessage(str);
            // A banner's showTime is reset only after it passes 150, so a banner already showing
            // keeps its current count.
            if (ChatSingleMessage.showTime > 150)
                ChatSingleMessage.showTime = 0;
            if (ChatSingleMessage1.showTime > 150)
                ChatSingleMessage1.showTime = 0;
            channel = GameUI.publicChat;
        }
        if (channel >= GameUI.publicChat && channel <= GameUI.systemChat) {
            chatUpgrade[channel] = true;
            // toHexString does not pad, so col 0xcc33 is tagged as cc33 and 0xff0000 as ff0000.
            String data = "<颜色" + Integer.toHexString(col) + ">" + str;
            ChatMessage[channel].setMessage(data);
            if (channel == GameUI.publicChat || channel == GameUI.privateChat || channel == GameUI.maoyiChat) {
                chatCutUpgrade = true;
                ChatCutMessage.showTime = 0;
                ChatCutMessage.setMessage(data);
            }
        }
    }

    /**
     * Trims the source rectangle to the image before drawing: on a 100-wide image, imgX 90 with
     * imgW 20 becomes imgW 10. The width check runs before a negative imgX is raised to 0, so that
     * shift is not taken off the width. Empty rectangles draw nothing.
     */
    public static void DrawImage(Graphics g, Image p, int x, int y, int imgX, int imgY, int imgW, int imgH, int mtx) {
        if (p == null)
            return;
        if (imgX + imgW > p.getWidth())
            imgW = p.getWidth() - imgX;
        if (imgY + imgH > p.getHeight())
            imgH = p.getHeight() - imgY;
        if (imgX < 0)
            imgX = 0;
        if (imgY < 0)
            imgY = 0;
        if (imgW <= 0 || imgH <= 0)
            return;
        // mtx 1 to 6 pick Sprite transforms: 1 rotates 90, 2 and 6 rotate 180, 3 rotates 270, 4
        // mirrors and 5 mirrors with a 180 rotation. Other values draw nothing.
        switch (mtx) {
            case 0:
                // The untransformed case clips to the target rectangle and offsets the whole
                // image, so only the chosen region appears.
                g.setClip(x, y, imgW, imgH);
                g.drawImage(p, x - imgX, y - imgY, 0);
                break;
            case 1:
                g.drawRegion(p, imgX, imgY, imgW, imgH, 5, x, y, 0);
                break;
            case 2:
                g.drawRegion(p, imgX, imgY, imgW, imgH, 3, x, y, 0);
                break;
            case 3:
                g.drawRegion(p, imgX, imgY, imgW, imgH, 6, x, y, 0);
                break;
            case 4:
                g.drawRegion(p, imgX, imgY, imgW, imgH, 2, x, y, 0);
                break;
            case 5:
                g.drawRegion(p, imgX, imgY, imgW, imgH, 1, x, y, 0);
                break;
            case 6:
                g.drawRegion(p, imgX, imgY, imgW, imgH, 3, x, y, 0);
        }
        // The clip always ends as the full screen, so any clip the caller set is lost; the
        // ShowMessage overload restores its own.
        g.setClip(0, 0, SW, SH);
    }

    public static void DrawImage(Graphics g, Image p, int x, int y, int imgX, int imgY, int imgW, int imgH) {
        DrawImage(g, p, x, y, imgX, imgY, imgW, imgH, 0);
    }

    /**
     * Darkens a w x h area with a black pixel row at alpha 0x70, drawn once per line with alpha
     * processing on; h 0 draws nothing, and a negative w throws when the row array is created.
     */
    public static void Game_Render_SemiTransparent(Graphics g, int x, int y, int w, int h) {
        int[] rgb = new int[w];
        for (int i = 0; i < w; i++)
            rgb[i] = 0x70000000;
        for (int j = 0; j < h; j++)
            g.drawRGB(rgb, 0, w, x, y + j, w, 1, true);
    }

    /**
     * Draws a sprite part for a mirrored actor. modef 3 places it at -(x + imgW) + offX with mtx
     * as given; otherwise mtx 0 uses the same mirrored position with transform 4, and any other
     * mtx draws at x + offX unmirrored. Example x 10, imgW 20, offX 100 puts the mirrored part at
     * 70.
     */
    public static void DrawImage(Graphics g, Image p, int x, int y, int imgX, int imgY, int imgW, int imgH, int offX, int offY, int mtx, int modef) {
        if (p == null)
            return;
        if (modef == 3)
            DrawImage(g, p, -(x + imgW) + offX, y + offY, imgX, imgY, imgW, imgH, mtx);
        else {
            if (mtx != 0)
                DrawImage(g, p, x + offX, y + offY, imgX, imgY, imgW, imgH, mtx);
            else
                DrawImage(g, p, -(x + imgW) + offX, y + offY, imgX, imgY, imgW, imgH, 4);
        }
    }

    /**
     * Crops a sprite vertically to a message panel's band. With msg.y 50, msg.h 100, y 40 and imgH
     * 30, the first 10 rows are dropped: y becomes 50, imgH 20, imgY +10. An image outside the
     * band draws nothing and leaves the clip as it was.
     */
    public static void DrawImage(Graphics g, Image p, int x, int y, int imgX, int imgY, int imgW, int imgH, int mtx, ShowMessage msg) {
        if (y < (msg.y + msg.h) && y + imgH > msg.y) {
            if (y < msg.y) {
                int temp = msg.y - y;
                y = msg.y;
                imgH -= temp;
                imgY += temp;
            }
            if (y + imgH > msg.y + msg.h)
                imgH = imgH - (y + imgH - (msg.y + msg.h));
            DrawImage(g, p, x, y, imgX, imgY, imgW, imgH, mtx);
            // The inner DrawImage reset the clip to the full screen, so the panel clip is set
            // again for the caller's next draws.
            g.setClip(msg.x, msg.y, msg.w, msg.h);
        }
    }

    /**
     * Draws only four L-shaped corner marks with 4-pixel legs, not a full outline; w and h must be
     * at least 4 for the marks to stay apart.
     */
    static void drawRect(Graphics g, int x, int y, int w, int h, int color) {
        g.setColor(color);
        g.drawLine(x, y, x + 3, y);
        g.drawLine(x, y, x, y + 3);
        g.drawLine(x + w - 4, y, x + w - 1, y);
        g.drawLine(x + w - 1, y, x + w - 1, y + 3);

        g.drawLine(x, y + h - 1, x + 3, y + h - 1);
        g.drawLine(x, y + h - 4, x, y + h - 1);
        g.drawLine(x + w - 4, y + h - 1, x + w - 1, y + h - 1);
        g.drawLine(x + w - 1, y + h - 4, x + w - 1, y + h - 1);
    }


    /**
     * Black copy one pixel down and right gives a shadow; the graphics colour is left at color.
     */
    static void drawString(Graphics g, String msg, int x, int y, int TV, int color) {
        g.setColor(0x000000);
        g.drawString(msg, x + 1, y + 1, TV);
        g.setColor(color);
        g.drawString(msg, x, y, TV);

    }

    /**文字拖动*/
    static void drawAutoString(Graphics g, String msg, int x, int y, int W, int H, int c, long menuTime) {
        // Scrolls text leftward in a clipped box driven by menuTime. The offset is 7 * menuTime
        // modulo the text width, so the text moves 7 pixels per tick and restarts after a full
        // width. Example width 60, W 90, menuTime 5: 35 + 30 = 65, drawn at x + 25. Empty text
        // returns before the modulo.
        int startX = m_Font.stringWidth(msg);
        if (startX <= 0)
            return;
        startX = (int) (7 * menuTime % startX);
        startX = W / 3 + startX;
        g.setColor(c);
        g.setClip(x, y, W, H);
        g.drawString(msg, x + (W - startX), y + 1, 0);
        g.setClip(0, 0, SW, SH);
    }

    /**
     * Targets already picked by cycling in getNearRole; it holds at most 31, dropping the oldest,
     * and is emptied when cycling finds one or no candidate.
     */
    static Vector chooseTar = new Vector(32);

    /**
     * Target seen at the start of the last chioceTarget run; a matching non-null current target
     * makes the next run return early.
     */
    static public UserStep tempus;

    /**
     * Auto-targeting: collects candidates within range, prefers those ahead of the player's
     * facing, and picks the nearest by squared distance. If nothing is ahead, the nearest is taken
     * from the whole testSet, not only the in-range list. Exceptions are printed and swallowed,
     * leaving the old target.
     */
    static void chioceTarget(Vector testSet) {
        try {
            UserStep aimUs = UserInfo.mysefus.targetUs;

            if (testSet.isEmpty() || aimUs != null && tempus == aimUs) return;
            tempus = aimUs;
            Vector left = new Vector(), testAim = new Vector();
            // Called with cycle false, so only the in-range list is filled and the returned value
            // is replaced below.
            UserStep testUs = getNearRole(left, testSet, false);
            getAhead(testAim, left);
            if (testAim.isEmpty())
                testUs = chioceNear(testSet, false);
            else
                testUs = chioceNear(testAim, false);

            // The old target's isSelected flag is cleared before the new one is marked, so only
            // one entry stays highlighted, and selectIndex follows its position in
            // UserManage.drawUser (-1 if absent).
            if (testUs != null) {
                if (UserInfo.mysefus.targetUs != null) {
                    UserInfo.mysefus.targetUs.isSelected = false;
                }
                testUs.isSelected = true;
                UserInfo.mysefus.targetUs = testUs;
                MyCanvas.selectIndex = UserManage.drawUser.indexOf(testUs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills less with candidates whose 30x30 box, scaled by MyCanvas.public_mul, overlaps a
     * 160x160 box centred on the player. The current target is excluded, and with cycle true so is
     * anything in chooseTar. Type 1 entries without a shown monster or with status bit 4 set are
     * skipped, as is the player.
     */
    static UserStep getNearRole(Vector less, Vector testSet, boolean cycle) {
        int i;
        UserStep result = null;

        for (i = 0; i < testSet.size(); i++) {
            UserStep us = (UserStep) testSet.elementAt(i);
            if (us.type == 1) {
                Mineral mon = GameMap.getMonster(us.id);
                if (mon == null || mon.noshow || (us.status & 4) == 4)
                    continue;
            } else if (us == UserInfo.mysefus)
                continue;

            if (Contain(us.x - 15 * MyCanvas.public_mul, us.y - 15 * MyCanvas.public_mul, 30 * MyCanvas.public_mul, 30 * MyCanvas.public_mul, UserInfo.mysefus.x - 80 * MyCanvas.public_mul, UserInfo.mysefus.y - 80 * MyCanvas.public_mul, 160 * MyCanvas.public_mul, 160 * MyCanvas.public_mul) && UserInfo.mysefus.targetUs != us && !(chooseTar.contains(us) && cycle)) {
                less.addElement(us);
            }
        }
        // Cycling picks the nearest with type 2 preferred, then records it so repeated calls step
        // through different targets.
        if (cycle) {
            result = chioceNear(less, true);
            // A single candidate or none clears the history, so the cycle can start over.
            if(less.size() != 1 && result != null) {
                if (!chooseTar.contains(result)) {
                    chooseTar.addElement(result);
                    if (chooseTar.size() > 31)
                        chooseTar.removeElementAt(0);
                }
            }else
                chooseTar.removeAllElements();
        }
        return result;
    }

    /**
     * Appends entries strictly ahead of the player along aimD; an equal coordinate is not ahead.
     * Type 3 entries and type 1 entries failing the monster check are skipped.
     */
    static void getAhead(Vector testAim, Vector testSet) {
        for (int i = 0; i < testSet.size(); i++) {
            UserStep us = (UserStep) testSet.elementAt(i);
            if (us.type == 1) {
                Mineral mon = GameMap.getMonster(us.id);
                if (mon == null || mon.noshow || (us.status & 4) == 4)
                    continue;
            }
            if (us.type != 3)
                switch (UserInfo.mysefus.aimD) {
                    case DIR_UP:
                        if (us.y < UserInfo.mysefus.y)
                            testAim.addElement(us);
                        break;
                    case DIR_DOWN:
                        if (us.y > UserInfo.mysefus.y)
                            testAim.addElement(us);
                        break;
                    case DIR_LEFT:
                        if (us.x < UserInfo.mysefus.x)
                            testAim.addElement(us);
                        break;
                    case DIR_RIGHT:
                        if (us.x > UserInfo.mysefus.x)
                            testAim.addElement(us);
                        break;
                }
        }
    }

    /**
     * @param bMonster 为true时优先选择type为2的目标
     */
    static UserStep chioceNear(Vector testSet, boolean bMonster) {
        int i;
        // The starting best of (1000, 1000) means only candidates with a squared distance below
        // 2,000,000 can be chosen. Ties keep the earlier entry because the test is strict.
        int minDist[] = new int[]{1000, 1000};
        UserStep result = null;
        for (i = 0; i < testSet.size(); i++) {
            UserStep temp = (UserStep) testSet.elementAt(i);
            // Type 3 entries are never chosen.
            if (temp.type == 3)
                continue;
            // With bMonster, the first type 2 entry replaces a non type 2 result whatever its
            // distance, and afterwards other types are skipped. Player at (0,0), A of type 0 at
            // (10,0), B of type 2 at (50,0): bMonster returns B, otherwise A.
            if (bMonster) {
                if (result != null && result.type == 2 && temp.type != 2)
                    continue;
                else {
                    if (temp.type == 2 && (result == null || result.type != 2)) {
                        minDist[0] = abs(temp.x - UserInfo.mysefus.x);
                        minDist[1] = abs(temp.y - UserInfo.mysefus.y);
                        result = temp;
                        continue;
                    }
                }
            }

            // Compares squared distances to avoid a square root; differences above about 32000 per
            // axis overflow int.
            if ((minDist[0] * minDist[0] + minDist[1] * minDist[1] > abs(temp.x - UserInfo.mysefus.x) * abs(temp.x - UserInfo.mysefus.x) + abs(temp.y - UserInfo.mysefus.y) * abs(temp.y - UserInfo.mysefus.y))) {
                minDist[0] = abs(temp.x - UserInfo.mysefus.x);
                minDist[1] = abs(temp.y - UserInfo.mysefus.y);
                result = temp;
            }
        }
        return result;
    }

    /**
     * Once set by a failed read or image build, every later getResourceAsStream call returns null,
     * so all resource loading stops for the session.
     */
    static boolean readError = false;

    /**动态路径读取资源*/
    static synchronized InputStream getResourceAsStream(String file) {
        // Builds the path as MyCanvas.resPath plus the name without one leading slash, loads it
        // through the canvas class, and on failure prints the path and queues an on-screen error.
        // Synchronized, so reads never overlap.
        if (readError)
            return null;
        InputStream is = null;
        if (file.indexOf("/") != -1 && file.indexOf("/") == 0)
            file = file.substring(1, file.length());
        file = MyCanvas.resPath + file;

        is = Tribe.myCanvas.getClass().getResourceAsStream(file);
        if (is == null) {
            readError = true;
            System.out.println(file);
            MyCanvas.messageVectorADD(-100, 1, file + "原始文件加载失败，请重新启动游戏.", -1);
        }
        return is;

    }

    static synchronized Image getImage(int resouceNum, Cache imageCache, String string) {
        Image image;
        Object obj = imageCache.get(new Integer(resouceNum));
        // Failed loads are cached as null: a present key with a null value returns null without
        // another attempt. The file name is the prefix, the number and ".h", so prefix "img" with
        // 12 reads "img12.h".
        if (obj != null) {
            image = (Image) obj;
        } else if (imageCache.containsKey(new Integer(resouceNum)))
            return null;
        else {
            try {
                // getPngData returns null for most failures without throwing, and that null is
                // cached like a failure.
                image = getPngData(string + resouceNum + ".h");
            } catch (Exception exception) {
                exception.printStackTrace();
                MyCanvas.messageVectorADD(-1, 0, "读取图片资源失败。" + string + resouceNum + ".h", -1);
                image = null;
            }
            // 把这张图片放在缓存中
            imageCache.add(new Integer(resouceNum), image);
        }
        return image;
    }

    /**
     * 把资源文件中精简的图片数据还原成PNG数据并创建图片
     */
    static synchronized Image getPngData(String string) {
        // Rebuilds a PNG byte stream from a compact resource and decodes it. The resource stores
        // only variable parts: size, header fields, CRCs, palette, a transparency flag and image
        // data blocks. Fixed signature bytes, chunk lengths and chunk type tags are written here.
        // The standard chunk order is header, palette, optional transparency, image data, end.
        InputStream inputStream = null;
        DataOutputStream dos = null;
        ByteArrayOutputStream baos = null;

        try {
            inputStream = getResourceAsStream(string);
            if (inputStream == null)
                return null;
            DataInputStream dis = new DataInputStream(inputStream);
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            // The fixed PNG signature, then the header chunk's length and type tag.
            dos.writeInt(0x89504e47);
            dos.writeInt(0x0D0A1A0A);
            dos.writeInt(0x0000000D);
            dos.writeInt(0x49484452);
            // Width and height come from the resource; one stored byte and a fixed four-byte
            // constant complete the header fields.
            dos.writeInt(dis.readInt());
            dos.writeInt(dis.readInt());
            dos.writeByte(dis.readByte());
            dos.writeInt(0x03000000);
            // The header chunk's CRC is read from the resource, not computed.
            dos.writeInt(dis.readInt());
            // Palette chunk: length, type tag, that many raw bytes, then its stored CRC.
            int paletteLength = dis.readInt();
            dos.writeInt(paletteLength);
            dos.writeInt(0x504C5445);
            for (int ii = 0; ii < paletteLength; ii++) {
                dos.writeByte(dis.readByte());
            }
            dos.writeInt(dis.readInt());
            {
                int nTransparentDataLen = 0;
                int nSize = 0;
                // The flag must be read before the two ints; without it the resource holds no
                // transparency data.
                boolean isTransColorData = dis.readBoolean();
                if (isTransColorData) {
                    nTransparentDataLen = dis.readInt();
                    nSize = dis.readInt();
                }
                if (isTransColorData) {
                    dos.writeInt(nTransparentDataLen);
                    dos.writeInt(0x74524e53);
                    // Every palette entry is opaque except the last, which is fully transparent,
                    // so the last colour index acts as the see-through colour. The int read second
                    // is written where the chunk's CRC belongs.
                    for (int i = 0; i < nTransparentDataLen; i++) {
                        if (i < (nTransparentDataLen - 1)) {
                            dos.writeByte(255);
                        } else
                            dos.writeByte(0);
                    }

                    dos.writeInt(nSize);
                }
            }
            // One image data chunk per block; the count is a signed byte, so values above 127 read
            // as negative and add no chunks.
            byte nFrameCount = dis.readByte();
            for (int i = 0; i < nFrameCount; i++) {
                int datalength = dis.readInt();
                dos.writeInt(datalength);
                dos.writeInt(0x49444154);
                for (int j = 0; j < datalength; j++)
                    dos.writeByte(dis.readByte());
                dos.writeInt(dis.readInt());
            }
            // Closing and nulling here keeps the finally block from closing the stream twice.
            inputStream.close();
            inputStream = null;
            // Zero-length end chunk with its fixed CRC, completing the stream before
            // Image.createImage decodes it.
            dos.writeInt(0x00000000);
            dos.writeInt(0x49454e44);
            dos.writeInt(0xae426082);
            byte[] data = baos.toByteArray();
            return Image.createImage(data, 0, data.length);
        } catch (Exception mediaexception) {
            // Any read or decode failure blocks all later resource reads through readError and
            // ends in a null return.
            readError = true;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (dos != null)
                    dos.close();
                if (baos != null)
                    baos.close();
            } catch (Exception er) {
                readError = true;
            }
        }
        return null;
    }

    /**
     * Clears bit id of d when is is true, sets it otherwise. d 0b0101 with id 2: true gives
     * 0b0001, false keeps 0b0101. Only id 0 to 7 change the byte; higher bits are dropped by the
     * cast.
     */
    static byte setSystemDate(boolean is, int id, byte d) {
        if (is)
            d = (byte) (d & ~(1 << id));
        else
            d = (byte) (d | (1 << id));
        return d;
    }

    /**
     * Limits a target to max - 1 cells from (map_x, map_y) on any axis where it is more than max
     * away. Target (30,5), origin (0,0), max 10 gives (9,5). A target within max on both axes,
     * including exactly max, is returned unchanged.
     */
    static int[] getAim(int tar_x, int tar_y, int map_x, int map_y, int max) {
        int xx = tar_x - map_x;
        int yy = tar_y - map_y;
        if (abs(xx) <= max && abs(yy) <= max)
            return new int[]{tar_x, tar_y};
        int tri_x = tar_x;
        if (abs(xx) > max)
            tri_x = map_x + (xx < 0 ? -1 : 1) * (max - 1);
        int tri_y = tar_y;
        if (abs(yy) > max)
            tri_y = map_y + (yy < 0 ? -1 : 1) * (max - 1);
        return new int[]{tri_x, tri_y};
    }

    /**判断字符串是否全为数字*/
    static boolean testNum(String s) {
        // Only ASCII digits pass: "" and "-1" give false, and a null string throws.
        if (s.equals(""))
            return false;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9')
                return false;
        }
        return true;
    }

    public static int word_H;

    /**
     * Draws the magnitude of num from a strip of w-wide cells, digit d at source x d * w. mod 0
     * first draws cell 10 as a prefix and shifts the digits one cell right. num 305, w 6, mod 0:
     * prefix at x, then cells 3, 0, 5 at x+6, x+12, x+18.
     */
    static void drawNumImage(Graphics g, Image i, int num, int x, int y, int w, int h, int mod) {
        if (num < 0)
            num = -num;
        int len = Integer.toString(num).length(), s = 0;
        String temp = new StringBuffer(len).append(num).toString();
        if (mod == 0) {
            DrawImage(g, i, x, y, 10 * w, 0, w, h, 0);
            s = w;
        }
        for (int j = 0; j < len; j++)
            DrawImage(g, i, x + s + j * w, y, Integer.parseInt(temp.substring(j, j + 1)) * w, 0, w, h, 0);
    }

    /**
     * Vector digits 8 pixels apart, each drawn twice: a black copy one pixel down-right, then
     * colour c. A negative value gets a hand-drawn minus and shifts the digits 5 pixels. Returns a
     * character count, with the minus counted as one.
     */
    static int drawMyNumber1(Graphics g, int num, int x, int y, int c) {
        y = y - 1;
        int s = 0;
        if (num < 0) {
            g.setColor(0);
            g.fillRect(x - 1, y + 1, 5, 3);
            g.setColor(c);
            g.drawLine(x, y + 2, x + 3, y + 2);
            num = -num;
            s = 5;
        }
        int len = Integer.toString(num).length();
        String temp = new StringBuffer(len).append(num).toString();
        for (int j = 0; j < len; j++) {
            String digit = temp.substring(j, j + 1);
            ANumber1(g, Integer.parseInt(digit), s + x + j * 8 + 1, y + 1, 0);
            ANumber1(g, Integer.parseInt(digit), s + x + j * 8, y, c);
        }
        return s > 0 ? len + 1 : len;
    }

    /**
     * Same layout as drawMyNumber1 but with image digits 4 * public_mul apart; c colours only the
     * minus sign, since digit colour comes from the image. The return is a character count, not
     * pixels.
     */
    static int drawMyNumber(Graphics g, int num, int x, int y, int c) {
        y = y - 1;
        int s = 0;
        if (num < 0) {
            g.setColor(0);
            g.fillRect(x - 1, y + 1, 5, 3);
            g.setColor(c);
            g.drawLine(x, y + 2, x + 3, y + 2);
            num = -num;
            s = 5;
        }
        int len = Integer.toString(num).length();
        String temp = new StringBuffer(len).append(num).toString();
        // Each digit is drawn once, one pixel right and down of its slot.
        for (int j = 0; j < len; j++)
            ANumber(g, Integer.parseInt(temp.substring(j, j + 1)), s + x + j * 4 * MyCanvas.public_mul + 1, y + 1, 0);
        return s > 0 ? len + 1 : len;
    }

    /**从右向左画物品数量*/
    static void drawItemNumber(Graphics g, int num, int x, int y, int c) {
        // Right-aligns the magnitude so its last digit ends just left of x. len 2 with public_mul
        // 1 puts the digits at x - 11 and x - 7.
        if (num < 0)
            num = -num;
        y = y - 1;
        int len = Integer.toString(num).length();
        String temp = new StringBuffer(len).append(num).toString();
        g.setColor(c);
        for (int j = 0; j < len; j++)
            ANumber(g, Integer.parseInt(temp.substring(j, j + 1)), (j - len - 1) * 4 * MyCanvas.public_mul + x + 1, y + 1, 0);
    }

    /**用等级数字图片画一位数字*/
    static void ANumber(Graphics g, int i, int x, int y, int c) {
        // Cuts digit i from GameUI.lvNumImage, in cells 5 * public_mul wide and 7 * public_mul
        // tall; c is not used.
        DrawImage(g, GameUI.lvNumImage, x, y, i * 5 * MyCanvas.public_mul, 0, MyCanvas.public_mul * 5, MyCanvas.public_mul * 7, 0);
    }

    /**
     * Draws digit i as line segments in a 5x8 box with colour c; values outside 0 to 9 draw
     * nothing.
     */
    static void ANumber1(Graphics g, int i, int x, int y, int c) {
        g.setColor(c);
        switch (i) {
            case 0:
                g.drawLine(0 + x, 0 + y, 4 + x, 0 + y);
                g.drawLine(4 + x, 1 + y, 4 + x, 7 + y);
                g.drawLine(0 + x, 7 + y, 4 + x, 7 + y);
                g.drawLine(0 + x, 1 + y, 0 + x, 7 + y);
                break;
            case 1:
                g.drawLine(1 + x, 0 + y, 1 + x, 7 + y);
                break;
            case 2:
                g.drawLine(0 + x, 0 + y, 4 + x, 0 + y);
                g.drawLine(4 + x, 1 + y, 4 + x, 4 + y);
                g.drawLine(0 + x, 4 + y, 4 + x, 4 + y);
                g.drawLine(0 + x, 4 + y, 0 + x, 7 + y);
                g.drawLine(1 + x, 7 + y, 4 + x, 7 + y);
                break;
            case 3:
                g.drawLine(0 + x, 0 + y, 4 + x, 0 + y);
                g.drawLine(4 + x, 1 + y, 4 + x, 7 + y);
                g.drawLine(0 + x, 4 + y, 4 + x, 4 + y);
                g.drawLine(0 + x, 7 + y, 4 + x, 7 + y);
                break;
            case 4:
                g.drawLine(0 + x, 0 + y, 0 + x, 4 + y);
                g.drawLine(1 + x, 4 + y, 5 + x, 4 + y);
                g.drawLine(3 + x, 0 + y, 3 + x, 7 + y);
                break;
            case 5:
                g.drawLine(0 + x, 0 + y, 4 + x, 0 + y);
                g.drawLine(0 + x, 1 + y, 0 + x, 4 + y);
                g.drawLine(1 + x, 4 + y, 4 + x, 4 + y);
                g.drawLine(4 + x, 4 + y, 4 + x, 7 + y);
                g.drawLine(0 + x, 7 + y, 4 + x, 7 + y);
                break;
            case 6:
                g.drawLine(0 + x, 0 + y, 4 + x, 0 + y);
                g.drawLine(0 + x, 1 + y, 0 + x, 7 + y);
                g.drawLine(1 + x, 4 + y, 4 + x, 4 + y);
                g.drawLine(4 + x, 4 + y, 4 + x, 7 + y);
                g.drawLine(1 + x, 7 + y, 4 + x, 7 + y);
                break;
            case 7:
                g.drawLine(0 + x, 0 + y, 4 + x, 0 + y);
                g.drawLine(4 + x, 1 + y, 4 + x, 7 + y);
                break;
            case 8:
                g.drawLine(0 + x, 0 + y, 4 + x, 0 + y);
                g.drawLine(0 + x, 1 + y, 0 + x, 7 + y);
                g.drawLine(4 + x, 1 + y, 4 + x, 7 + y);
                g.drawLine(1 + x, 4 + y, 4 + x, 4 + y);
                g.drawLine(1 + x, 7 + y, 4 + x, 7 + y);
                break;
            case 9:
                g.drawLine(0 + x, 0 + y, 4 + x, 0 + y);//top
                g.drawLine(0 + x, 1 + y, 0 + x, 4 + y);
                g.drawLine(4 + x, 1 + y, 4 + x, 7 + y);
                g.drawLine(0 + x, 7 + y, 4 + x, 7 + y);//bottom
                g.drawLine(1 + x, 4 + y, 4 + x, 4 + y);
                break;
        }
    }

    /**
     * Vertical scroll bar that also turns pointer input into key codes. It is drawn only when size
     * exceeds barH, with thumb size and position from returnscrollPiexl. A vertical motion inside
     * the area with pointState 3 sends one AVK_UP (moving down) or AVK_DOWN (moving up) and resets
     * pointState so it fires once.
     */
    static void drawScrollY(Graphics g, Ui ui, int x, int y, int barW, int barH, int size, int index, int areaX, int areaY, int areaW, int areaH) {
        if (size > barH) {
            if (Contain(ui.pointX, ui.pointY, 1, 1, areaX, areaY, areaW, areaH)) {
                if (ui.pointState == 3) {
                    if (abs(ui.pointY - ui.lastY) > abs(ui.pointX - ui.lastX)) {
                        ui.pointState = 0;
                        if (ui.pointY > ui.lastY) {
                            MyCanvas.Game_Key = GameFunction.AVK_UP;
                        } else if (ui.pointY < ui.lastY) {
                            MyCanvas.Game_Key = GameFunction.AVK_DOWN;
                        }
                    }
                }
            }
            // p[0] is the thumb length and p[1] its offset from the bar top; black corner pixels
            // round the track and three colours shade the thumb.
            int[] p = returnscrollPiexl(barH, size, index);
            int ty = p[0];
            int sy = p[1];
            g.setColor(GameUI.uiColor[GameUI.colorType][2]);
            g.fillRect(x, y, barW, barH);
            g.setColor(0);
            g.fillRect(x, y, 1, 1);
            g.fillRect(x + 2, y, 1, 1);
            g.fillRect(x, y + barH - 1, 1, 1);
            g.fillRect(x + 2, y + barH - 1, 1, 1);
            g.setColor(0xCFF485);
            g.drawLine(x + 1, y + sy + 1, x + 1, y + sy + ty - 1);
            g.setColor(0x86A542);
            g.drawLine(x + 0, y + sy + 2, x + 0, y + sy + ty - 2);
            g.drawLine(x + 2, y + sy + 2, x + 2, y + sy + ty - 2);
            g.fillRect(x + 1, y + sy + 0, 1, 1);
            g.fillRect(x + 1, y + sy + ty - 1, 1, 1);
            g.setColor(0x4F5F3B);
            g.fillRect(x + 0, y + sy + 1, 1, 1);
            g.fillRect(x + 2, y + sy + 1, 1, 1);
            g.fillRect(x + 0, y + sy + ty - 2, 1, 1);
            g.fillRect(x + 2, y + sy + ty - 2, 1, 1);
            // Hit zones reach 10 pixels left of the bar. With pointState 2 a touch above the thumb
            // sends AVK_UP and one below sends AVK_DOWN; moving on the thumb follows the motion.
            if (Contain(ui.pointX, ui.pointY, 1, 1, x - 10, y, barW + 10, sy)) {
                if (ui.pointState == 2) {
                    MyCanvas.Game_Key = GameFunction.AVK_UP;
                    ui.pointState = 0;
                }
            } else if (Contain(ui.pointX, ui.pointY, 1, 1, x - 10, y + sy + ty, barW + 10, barH - ty - sy)) {
                if (ui.pointState == 2) {
                    MyCanvas.Game_Key = GameFunction.AVK_DOWN;
                    ui.pointState = 0;
                }
            } else if (Contain(ui.pointX, ui.pointY, 1, 1, x - 10, y + sy, barW + 10, ty)) {
                if (ui.pointState == 3) {
                    if (ui.pointY - ui.lastY > 0) {
                        MyCanvas.Game_Key = GameFunction.AVK_DOWN;
                    } else if (ui.pointY - ui.lastY < 0) {
                        MyCanvas.Game_Key = GameFunction.AVK_UP;
                    }
                } else if (ui.pointState == 2) {
                    ui.pointState = 0;
                }
            }
        }
    }

    /**
     * Horizontal counterpart of drawScrollY, shown only when size exceeds barW. The track is drawn
     * 7 pixels above y and 10 pixels tall. In the area, a horizontal motion to the right sends
     * AVK_LEFT and to the left AVK_RIGHT, while a motion on the thumb sends the key for its own
     * direction.
     */
    static void drawScrollX(Graphics g, Ui ui, int x, int y, int barW, int barH, int size, int index, int areaX, int areaY, int areaW, int areaH) {
        if (size > barW) {
            if (Contain(ui.pointX, ui.pointY, 1, 1, areaX, areaY, areaW, areaH)) {
                if (ui.pointState == 3) {
                    if (abs(ui.pointX - ui.lastX) > abs(ui.pointY - ui.lastY)) {
                        ui.pointState = 0;
                        if (ui.pointX > ui.lastX) {
                            MyCanvas.Game_Key = GameFunction.AVK_LEFT;
                        } else if (ui.pointX < ui.lastX) {
                            MyCanvas.Game_Key = GameFunction.AVK_RIGHT;
                        }
                    }
                }
            }
            int[] p = returnscrollPiexl(barW, size, index);
            int ty = p[0], sy = p[1], Y = y - 7;
            g.setColor(GameUI.uiColor[GameUI.colorType][2]);
            g.fillRect(x, Y, barW, 8 + 2);
            g.setColor(0);
            g.fillRect(x, Y, 1, 1);
            g.fillRect(x, Y + 2, 1, 1);
            g.fillRect(x + barW - 1, Y, 1, 1);
            g.fillRect(x + barW - 1, Y + 2, 1, 1);
            g.setColor(0xCFF485);
            g.drawLine(x + sy + 1, Y + 1, x + sy + ty - 1, Y + 1);
            g.setColor(0x86A542);
            g.drawLine(x + sy + 2, Y + 0, x + sy + ty - 2, Y + 0);
            g.drawLine(x + sy + 2, Y + 2, x + sy + ty - 2, Y + 2);
            g.fillRect(x + sy + 0, Y + 1, 1, 1);
            g.fillRect(x + sy + ty - 1, Y + 1, 1, 1);
            g.setColor(0x4F5F3B);
            g.fillRect(x + sy + 1, Y + 0, 1, 1);
            g.fillRect(x + sy + 1, Y + 2, 1, 1);
            g.fillRect(x + sy + ty - 2, Y + 0, 1, 1);
            g.fillRect(x + sy + ty - 2, Y + 2, 1, 1);
            // The left zone is 10 pixels tall and the right and thumb zones 13, all measured from
            // the raised track top.
            if (Contain(ui.pointX, ui.pointY, 1, 1, x, Y, sy, 10)) {
                if (ui.pointState == 2) {
                    MyCanvas.Game_Key = GameFunction.AVK_LEFT;
                    ui.pointState = 0;
                }
            } else if (Contain(ui.pointX, ui.pointY, 1, 1, x + sy + ty, Y, barW - ty - sy, 10 + 3)) {
                if (ui.pointState == 2) {
                    MyCanvas.Game_Key = GameFunction.AVK_RIGHT;
                    ui.pointState = 0;
                }
            } else if (Contain(ui.pointX, ui.pointY, 1, 1, x + sy, Y, ty, 10 + 3)) {
                if (ui.pointState == 3) {
                    if (ui.pointX - ui.lastX > 0) {
                        MyCanvas.Game_Key = GameFunction.AVK_RIGHT;
                    } else if (ui.pointX - ui.lastX < 0) {
                        MyCanvas.Game_Key = GameFunction.AVK_LEFT;
                    }
                } else if (ui.pointState == 2) {
                    ui.pointState = 0;
                }
            }
        }
    }

    /**
     * Draws a vertical bar for a list of size rows with max visible and returns the selection
     * after pointer input. Only a ui whose type matches GameUI.gameUi.type reacts, and hit tests
     * use GameUI.gameUi's pointer. A list that fits returns select unchanged.
     */
    static int drawScroll(Graphics g, Ui ui, int select, int x, int y, int w, int h, int size, int max) {
        if (size > max) {
            // Called only when size exceeds max, so returnScroll's null result never reaches the
            // indexing below.
            int[] p = returnScroll(h, size, max, select);
            int ty = p[0], sy = p[1];
            g.setColor(GameUI.uiColor[GameUI.colorType][2]);
            g.fillRect(x, y, w, h);
            g.setColor(0);
            g.fillRect(x, y, 1, 1);
            g.fillRect(x + 2, y, 1, 1);
            g.fillRect(x, y + h - 1, 1, 1);
            g.fillRect(x + 2, y + h - 1, 1, 1);

            g.setColor(0xCFF485);
            g.drawLine(x + 1, y + sy + 1, x + 1, y + sy + ty - 1);
            g.setColor(0x86A542);
            g.drawLine(x + 0, y + sy + 2, x + 0, y + sy + ty - 2);
            g.drawLine(x + 2, y + sy + 2, x + 2, y + sy + ty - 2);
            g.fillRect(x + 1, y + sy + 0, 1, 1);
            g.fillRect(x + 1, y + sy + ty - 1, 1, 1);
            g.setColor(0x4F5F3B);
            g.fillRect(x + 0, y + sy + 1, 1, 1);
            g.fillRect(x + 2, y + sy + 1, 1, 1);
            g.fillRect(x + 0, y + sy + ty - 2, 1, 1);
            g.fillRect(x + 2, y + sy + ty - 2, 1, 1);
            if (ui.type == GameUI.gameUi.type) {
                if (Contain(GameUI.gameUi.pointX, GameUI.gameUi.pointY, 1, 1, x - 30, y + sy, w + 9 + 30, ty)) {
                    if (ui.pointState == 3) {
                        // With pointState 3 on the thumb, the pointer's offset maps to a row: h
                        // 100, size 20 and an offset of 45 give 45 * 20 / 100 = 9, clamped to
                        // 0..size-1.
                        select = (ui.pointY - y) * size / h;
                        if (select < 0)
                            select = 0;
                        else if (select > size - 1)
                            select = size - 1;
                    }
                    ui.pointState = 0;
                } else if (Contain(GameUI.gameUi.pointX, GameUI.gameUi.pointY, 1, 1, x - 30, y, w + 9 + 30, sy)) {
                    // A touch above or below the thumb moves one step through scrollIndex, which
                    // may jump to keep the list centred. Hit zones extend 30 pixels left and 9
                    // right of the bar.
                    if (GameUI.gameUi.pointState == 2)
                        select = scrollIndex(select, size, max, -1);
                    GameUI.gameUi.pointState = 0;
                } else if (Contain(GameUI.gameUi.pointX, GameUI.gameUi.pointY, 1, 1, x - 30, y + sy + ty, w + 9 + 30, h - ty - sy)) {
                    if (GameUI.gameUi.pointState == 2)
                        select = scrollIndex(select, size, max, 1);
                    GameUI.gameUi.pointState = 0;
                }
            }
        }
        return select;
    }

    /**
     * Draws a menu label clipped to its box. Scrolling labels go through drawAutoString in yellow;
     * static ones get a black shadow and yellow or white when chosen, grey otherwise. The clip is
     * reset to the full screen either way, since drawAutoString resets it too.
     */
    static void Draw_Menu_name(Graphics g, String name, int x, int y, int w, int h, boolean scroll, boolean choice, boolean color) {
        g.setClip(x, y, w, h);
        if (scroll) {
            GameFunction.drawAutoString(g, name, x, y, w, h, 0xffff00, MyCanvas.menuTime);
        } else {
            g.setColor(0);
            g.drawString(name, x + 1, y + 1, 0);
            if (choice) {
                if (color) {
                    g.setColor(0xffff00);
                } else {
                    g.setColor(0xffffff);//显示选中的物品为白色
                }
            } else {
                g.setColor(0xB4B4B4);//显示未选中的物品为灰色
            }
            g.drawString(name, x, y, 0);
            g.setClip(0, 0, SW, SH);
        }
    }

    /**
     * Same as Draw_Menu_name but with the caller's colour for chosen or scrolling labels; unchosen
     * static labels stay grey.
     */
    static void Draw_color_name(Graphics g, String name, int x, int y, int w, int h, boolean scroll, boolean choice, boolean color,
                                int colorIndex) {
        g.setClip(x, y, w, h);
        if (scroll) {
            GameFunction.drawAutoString(g, name, x, y, w, h, colorIndex, MyCanvas.menuTime);
        } else {
            g.setColor(0);
            g.drawString(name, x + 1, y + 1, 0);
            if (choice) {
                g.setColor(colorIndex);
            } else {
                g.setColor(0xB4B4B4);//显示未选中的物品为灰色
            }
            g.drawString(name, x, y, 0);
            g.setClip(0, 0, SW, SH);
        }
    }


    /**
     * @param itemheight 滚动槽长度
     * @param MaxIndex   总项数
     * @param lowIndex   当前位置
     * @return [0] ：代表ty ; [1]：代表sy
     * <p>
     * 返回滚动条，ty代表它的高度，sy代表它与顶部的距离
     */
    static int[] returnscrollPiexl(int itemheight, int MaxIndex, int lowIndex) {
        int[] Piexl = new int[2];
        // Thumb length shrinks as content grows past the track and never drops below 5. Track 100
        // with MaxIndex 400: 100 - 300 * 100 / 400 = 25.
        int newTy = itemheight - (MaxIndex - itemheight) * itemheight / MaxIndex;
        if (newTy <= 4) {
            newTy = 5;
        }
        int newY = 0;
        // Same example: lowIndex 30 gives 0, lowIndex 360 (at least 350) gives 75, and lowIndex
        // 200 gives 150 * 100 / 400 = 37.
        if (lowIndex < itemheight / 2) {//光标在最上端
            newY = 0;
        } else if (lowIndex >= MaxIndex - itemheight / 2) {//光标在最下端
            newY = itemheight - newTy;
        } else {
            newY = (lowIndex - itemheight / 2) * itemheight / MaxIndex;
        }
        Piexl[0] = newTy;
        Piexl[1] = newY;
        return Piexl;
    }

    /**
     * @param h         槽大小
     * @param MaxIndex  总行数
     * @param lowIndex  最多显示几项
     * @param currselectNum 当前选中的行
     * @return [0] 滚动块的高度, [1] 滚动块与顶部的距离; 不需要滚动时为null
     */
    static int[] returnScroll(int h, int MaxIndex, int lowIndex, int currselectNum) {
        // Each row gets h / MaxIndex pixels, rounded down, and the thumb covers the visible rows.
        // h 100, 20 rows, 5 visible: step 5, thumb 100 - 75 = 25; row 1 gives 0, row 18 gives 75,
        // row 10 gives 40.
        if (MaxIndex <= lowIndex)
            return null;
        int half_line = lowIndex / 2;
        // More rows than pixels makes the step 0, so the thumb fills the whole track and stays at
        // 0.
        int newTy = h - (h / MaxIndex) * (MaxIndex - lowIndex);
        if (newTy <= 4) {
            newTy = 5;
        }
        int newY = 0;
        if (currselectNum < half_line) {//光标在最上端
            newY = 0;
        } else if (currselectNum >= MaxIndex - half_line) {//光标在最下端
            newY = (h / MaxIndex) * (MaxIndex - lowIndex);
        } else {
            newY = (h / MaxIndex) * (currselectNum - half_line);
        }
        return new int[]{newTy, newY};
    }

    /**
     * Moves a selection by leng while keeping it centred in a max-row window. With max 6 (mid 3)
     * and size 20: select 1 down one jumps to 5, select 18 up one jumps to 14, select 10 goes to
     * 11. Upward moves in the top zone and downward moves in the bottom zone keep the index; every
     * result is clamped to 0..size-1.
     */
    public static int scrollIndex(int selectNum, int size, int max, int leng) {
        int mid = max / 2;
        if (size > max) {
            if (selectNum < mid) {
                if (leng > 0)
                    selectNum = leng + mid + selectNum;
            } else if (selectNum >= size - mid) {
                if (leng < 0)
                    selectNum = leng - mid + selectNum;
            } else
                selectNum = leng + selectNum;
        }
        selectNum = endIndex(selectNum, size);
        return selectNum;
    }

    /**
     * Returns [start, end) of the rows to show so index stays near the middle. allmax 20,
     * showTotal 6: index 2 gives [0,6], index 18 gives [14,20], index 10 gives [7,13]. A list that
     * fits returns [0, allmax].
     */
    public static int[] menuStartEndIndex(int index, int allmax, int showTotal) {
        int mid = showTotal / 2;
        int startIndex, endIndex;
        if (allmax > showTotal) {
            if (index < mid) {
                startIndex = 0;
            } else if (index >= allmax - mid) {
                startIndex = allmax - showTotal;
                endIndex = allmax;
                return new int[]{startIndex, endIndex};
            } else {
                startIndex = index - mid;
            }
            endIndex = startIndex + showTotal;
        } else {
            startIndex = 0;
            endIndex = allmax;
        }
        return new int[]{startIndex, endIndex};
    }

    /**画 "数值/最大值" 形式的数字*/
    static void drawLineNum(Graphics g, int x, int y, int value, int max, int c) {
        // len is the character count from drawMyNumber, so every later offset is len * 4 *
        // public_mul. value 120 with public_mul 1 puts the slash between x + 14 and x + 19, and
        // max starts at x + 19.
        int len = drawMyNumber(g, value, x, y, c);
        g.setColor(0);
        // The slash is drawn twice, a black line one pixel right as shadow and then colour c.
        g.drawLine(x + 7 + len * 4 * MyCanvas.public_mul, y, x + 2 + len * 4 * MyCanvas.public_mul, MyCanvas.public_mul * 7 + y);
        g.setColor(c);
        g.drawLine(x + 6 + len * 4 * MyCanvas.public_mul, y, x + 2 + len * 4 * MyCanvas.public_mul, MyCanvas.public_mul * 7 + y);
        drawMyNumber(g, max, len * 4 * MyCanvas.public_mul + (x + 7), y, c);
    }

    /**
     * Draws a bar offset one pixel right and down: a grey background maxW wide, then a fill of
     * data pixels clamped to 0..maxW. Types 0, 1 and 2 fill in red, blue or yellow; any other type
     * keeps the grey, so the fill matches the background.
     */
    static void drawRectD(Graphics g, int x, int y, int data, int maxW, int h, int type) {
        g.setColor(0x838383);
        g.fillRect(x + 1, y + 1, maxW, h);
        if (type == 0)
            g.setColor(0xFE000A);
        else if (type == 1)
            g.setColor(0x006CFF);
        else if (type == 2)
            g.setColor(0xFFFF00);
        g.fillRect(x + 1, y + 1, data > maxW ? maxW : data < 0 ? 0 : data, h);
    }

    public static GamePack caoPack, instPack, petPack, tempack;

    public static GamePack tempPack;
}
