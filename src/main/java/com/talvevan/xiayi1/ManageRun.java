/*
 * Runs as a connection thread or as a timed loop. Types 0 and 2 open a SocketConnector on urlwap,
 * and type 1 opens one on urlnet. Type -1 calls httpConnector.notifyRun with cmd every period
 * until MyCanvas.isClosed is set.
 */
package com.talvevan.xiayi1;

public class ManageRun extends Thread {

    static long beatStart;
    static String urlnet = "game.example:8897/center/GameComm";
    static String qqUrl = "1.0.0.0.120.0.0.0.0.0.0.0.0.0.0/center";
    static String urlwap = "";
    int type;
    static int cmd = -1;
    static int timeMax = 2500;
    long phase = 2500;
    long beatEnd = 0;

    /**
     * Addresses already set on SocketConnector replace the defaults for every thread started
     * afterwards.
     */
    ManageRun(int type) {
        this.type = type;
        if (SocketConnector.Url != null) {
            urlnet = SocketConnector.Url;
            urlwap = SocketConnector.wapUrl;
        }
    }

    public void run() {
        switch (type) {
            case 0:
            case 2:
                new SocketConnector(MyCanvas.manage, urlwap, 10);
                break;
            case 1:
                new SocketConnector(MyCanvas.manage, urlnet, 11);
                break;
            case -1:
                while (!MyCanvas.isClosed) {
                    try {
                        beatStart = beatEnd;
                        // Keeps a wait of at least 50 ms even when the previous tick overran.
                        if (phase < 50) {
                            phase = 50;
                        }
                        synchronized (this) {
                            Thread.yield();
                            wait(phase);
                        }
                        beatStart = beatEnd = System.currentTimeMillis();

                        if (cmd > -1) {
                            if (UserInfo.mysefus.isFire) {
                                // Clears the fire flag once 5000 ms have passed since the last
                                // attack.
                                if (beatStart - UserInfo.attacktime > 5000) {
                                    UserInfo.mysefus.isFire = false;
                                }
                            }
                            MyCanvas.httpConnector.notifyRun(cmd, beatStart);
                            beatEnd = System.currentTimeMillis();
                        }
                        // Subtracts the time spent in notifyRun from timeMax to keep a steady
                        // period: 300 ms of work leaves a 2200 ms wait, while 2600 ms gives -100,
                        // which is raised to 50 on the next loop.
                        phase = timeMax - (beatEnd - beatStart);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
