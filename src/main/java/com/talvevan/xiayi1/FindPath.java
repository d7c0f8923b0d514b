/*
 * Finds grid paths over a map that holds one byte per cell, built from a GameMap. init must run
 * first: it sizes the grid and marks as blocked the cells under the collision footprints of tiles
 * and placed objects. getPath checks both ends; computePath then clears old distances with initMap
 * and floods step counts outward over eight neighbours. getStep walks back down those counts to
 * fill the caller's Vector with cell ids from start to end. All state is static and shared between
 * calls.
 */
package com.talvevan.xiayi1;

import java.util.Vector;

public class FindPath {
    /**
     * When this is at least 0, a search that reaches the distance cap records in lastID the capped
     * cell whose linear id is nearest finalID, and the path then ends there.
     */
    static short finalID = -1;
    static short lastID;
    static int maxID;
    static byte[] map;
    static byte mapW;
    static byte mapH;
    /**
     * Row and column deltas, orthogonal first and then diagonal. Scans in this order prefer
     * straight moves, and getAroudP's dir is an index into this table.
     */
    static byte[][] neighborOffsets = new byte[][]{{0, -1}, {1, 0}, {-1, 0}, {0, 1}, {1, -1}, {-1, 1}, {-1, -1}, {1, 1}};

    // -2 marks a blocked cell, -1 an unvisited one; other values are path distances
    static void init(GameMap gmaps) {
        short i = 0;
        mapW = gmaps.Ios_width;
        mapH = gmaps.Ios_height;
        maxID = mapH * mapW;
        map = null;
        // A new array is all 0, so cells not blocked here hold 0 until initMap sets them to -1.
        map = new byte[maxID];
        while (i < gmaps.LayerOne.length) {
            short dtmap = gmaps.LayerOne[i];
            // A value of 0 blocks the cell. Any other v names tile abs(v)-1, whose footprint
            // height and width are collideIJ[2*(abs(v)-1)] and the entry after it; a negative v
            // swaps the two.
            if (dtmap == 0) {
                map[i] = -2;
            } else {
                int tvalue;
                byte flag;
                if (dtmap < 0) {
                    tvalue = (-gmaps.LayerOne[i]) - 1;
                    flag = 4;
                } else {
                    tvalue = dtmap - 1;
                    flag = 0;
                }
                byte s1 = GameMap.collideIJ[tvalue << 1];
                byte s2 = GameMap.collideIJ[(tvalue << 1) + 1];
                // A footprint with a zero side blocks nothing, and a 1x1 footprint blocks only
                // cell i. Larger footprints extend up and to the left of i, wherever gmaps.test
                // allows. Example: with width 20 and anchor 85 (row 4, column 5), a 2x3 footprint
                // covers rows 3 to 4 and columns 3 to 5.
                if (!(s1 == 0 || s2 == 0)) {
                    if (s1 > 1 || s2 > 1) {
                        if (flag == 4) {
                            tvalue = s1;
                            s1 = s2;
                            s2 = (byte) tvalue;
                        }
                        for (int y = 0; y < s1; y++) {
                            for (int x = 0; x < s2; x++) {
                                if (gmaps.test(i, y, x)) {
                                    map[i - gmaps.Ios_width * y - x] = -2;
                                }
                            }
                        }
                    } else if (s1 == 1 && s2 == 1) {
                        map[i] = -2;
                    }
                }
            }
            i++;
        }
        // Object k has its anchor at PositionTwo[2k] and its direction at [2k+1]. A low byte above
        // 235 selects a footprint stored after the first mapCellsLen entries, and direction 4
        // swaps the footprint's sides.
        int count = gmaps.PositionTwo.length >> 1;
        for (int k = 0; k < count; k++) {
            short dt = gmaps.PositionTwo[k << 1];
            byte dir = (byte) gmaps.PositionTwo[(k << 1) + 1];
            int dflag = gmaps.LayerTwo[k] & 0xff;
            if (dflag > 235) {
                dflag = GameMap.mapCellsLen + ((-gmaps.LayerTwo[k]) - 1);
            }
            byte s1 = GameMap.collideIJ[dflag << 1];
            byte s2 = GameMap.collideIJ[(dflag << 1) + 1];
            if (!(s1 == 0 || s2 == 0)) {
                if (s1 > 1 || s2 > 1) {
                    if (dir == 4) {
                        dflag = s1;
                        s1 = s2;
                        s2 = (byte) dflag;
                    }
                    for (int y = 0; y < s1; y++) {
                        for (int x = 0; x < s2; x++) {
                            if (gmaps.test(dt, y, x)) {
                                map[dt - gmaps.Ios_width * y - x] = -2;
                            }
                        }
                    }
                } else if (s1 == 1 && s2 == 1) {
                    map[dt] = -2;
                }
            }
        }
    }

    static void initMap() {
        int i = 0;
        while (i < maxID) {
            if (map[i] != -2) {
                map[i] = -1;
            }
            i++;
        }
    }

    /**
     * Ids are row * mapW + column. If either end fails test, no search runs and path keeps its old
     * contents.
     */
    static synchronized void getPath(int i, int j, int targetI, int targetJ, Vector path) {
        if (test(targetI, targetJ) && test(i, j)) {
            computePath((i * mapW) + j, (targetI * mapW) + targetJ, path);
        }
    }

    static synchronized void getPath(int startID, int endID, Vector path) {
        if (test(endID) && test(startID)) {
            computePath(startID, endID, path);
        }
    }

    /**
     * Breadth-first search: tempID and tempDis form a parallel FIFO queue, so cells are labelled
     * in distance order and the first label endID gets is its shortest step count.
     */
    static synchronized void computePath(int startID, int endID, Vector path) {
        path.removeAllElements();
        Vector tempDis = new Vector();
        Vector tempID = new Vector();
        int pa = 0;
        initMap();
        lastID = -1;
        // When the ends are equal no search runs, map[end] stays -1, and getStep returns a path of
        // just that one cell.
        if (startID != endID) {
            if (map[startID] == -2) {
                startID = walkableNeighbor(startID);
            }
            tempID.addElement(new Integer(startID));
            tempDis.addElement(new Integer(0));
            int ndis = 0;
            map[startID] = 0;
            while (!tempID.isEmpty()) {
                if (++pa >= 25 * 256) {
                    MyCanvas.messageVectorADD(-1, 1, "fp1 error while break;neighbor.size=" + tempID.size(), -1);
                    break;
                }
                int ntid = ((Integer) tempID.elementAt(0)).intValue();
                ndis = ((Integer) tempDis.elementAt(0)).intValue();
                tempID.removeElementAt(0);
                tempDis.removeElementAt(0);
                getNeighbors(ntid, ndis, tempID, tempDis);
                // Distances 128 to 253 wrap to the bytes -128 to -3, so any value other than -1 or
                // -2 means endID was reached.
                if (map[endID] > -1 || map[endID] < -2) {
                    break;
                }
            }
        }
        tempDis.removeAllElements();
        tempID.removeAllElements();
        // If endID is unreachable, getStep finds nothing to follow; it spins until its 6400-step
        // guard and returns an empty path.
        if (lastID > -1) {
            getStep(startID, lastID, path);
        } else {
            getStep(startID, endID, path);
        }
    }

    static boolean test(GameMap gmap, int x, int y) {
        int mapI = gmap.getI(x, y);
        int mapJ = gmap.getJ(x, y);
        if (mapI <= 0 || mapI >= mapH - 1 || mapJ <= 0 || mapJ >= mapW - 1) {
            return false;
        }
        if (map[(mapI * mapW) + mapJ] != -2) {
            return true;
        }
        return false;
    }

    static boolean test(int i, int j) {
        if (i <= 0 || i >= mapH - 1 || j <= 0 || j >= mapW - 1) {
            return false;
        }
        if (map[(i * mapW) + j] != -2) {
            return true;
        }
        return false;
    }

    static boolean test(int mapID) {
        // Example with mapW 20: id 45 splits into row 2, column 5.
        if (mapID <= 0 || mapID > (mapH * mapW) - 1) {
            return false;
        }
        int mapI = mapID / mapW;
        int mapJ = mapID % mapW;
        if (mapI <= 0 || mapI >= mapH - 1 || mapJ <= 0 || mapJ >= mapW - 1) {
            return false;
        }
        if (map[(mapI * mapW) + mapJ] != -2) {
            return true;
        }
        return false;
    }

    /**
     * Walks back from endID, taking at each cell the first neighbour whose distance is one less,
     * until it reaches startID. Distances are read as unsigned, so a stored -56 counts as 200. The
     * collected ids are then reversed so the path runs from start to end, both included.
     */
    static void getStep(int startID, int endID, Vector path) {
        int ndids = map[endID];
        // distances above 127 are stored as negative bytes
        int mmdis = map[endID] > -1 || map[endID] < -2 ? map[endID] & 0xff : ndids;
        int pndi = endID;
        int steps = 0;
        path.addElement(new Integer(endID));
        while (pndi != startID) {
            if (++steps >= 6400) {
                MyCanvas.messageVectorADD(-1, 1, "fp1 error while break;", -1);
                path.removeAllElements();
                break;
            }
            for (int k = 0; k < neighborOffsets.length; k++) {
                int mapI = pndi / mapW;
                int mapJ = pndi % mapW;
                int natid = ((mapI + neighborOffsets[k][0]) * mapW) + (mapJ + neighborOffsets[k][1]);
                if (natid >= 0 && natid < maxID) {
                    int mapi = map[natid];
                    if (map[natid] > -1 || map[natid] < -2) {
                        mapi = map[natid] & 0xff;
                    }
                    if (mapi >= 0 && mapi == mmdis - 1) {
                        path.addElement(new Integer(natid));
                        mmdis = mapi;
                        pndi = natid;
                        break;
                    }
                }
            }
        }
        int size = path.size();
        int[] result = new int[size];
        for (int k = 0; k < size; k++) {
            result[k] = ((Integer) path.elementAt((size - 1) - k)).intValue();
        }
        path.removeAllElements();
        for (int k2 = 0; k2 < size; k2++) {
            path.addElement(new Integer(result[k2]));
        }
    }

    /**
     * Returns the first neighbour, in table order, that passes test, or id unchanged if none does.
     */
    static int walkableNeighbor(int id) {
        int IDI = id / mapW;
        int IDJ = id % mapW;
        int nid;
        byte k = 0;
        while (k < neighborOffsets.length) {
            nid = ((neighborOffsets[k][0] + IDI) * mapW) + (neighborOffsets[k][1] + IDJ);
            if (!test(neighborOffsets[k][0] + IDI, neighborOffsets[k][1] + IDJ)) {
                k = (byte) (k + 1);
            } else {
                return nid;
            }
        }
        return id;
    }

    /**
     * Returns -1 when dir is outside 0 to 7 or the neighbour fails test. Example: dir 1 gives id +
     * mapW.
     */
    static int getAroudP(int id, int dir) {
        if (dir < 0 || dir >= neighborOffsets.length) {
            return -1;
        }
        int IDI = id / mapW;
        int IDJ = id % mapW;
        id = ((neighborOffsets[dir][0] + IDI) * mapW) + (neighborOffsets[dir][1] + IDJ);
        if (test(neighborOffsets[dir][0] + IDI, neighborOffsets[dir][1] + IDJ)) {
            return id;
        }
        return -1;
    }

    static void getNeighbors(int ntid, int ndis, Vector tempID, Vector tempDis) {
        // Expansion stops at distance 253, whose byte form -3 stays clear of the -1 and -2
        // markers; 254 and 255 would collide with them.
        if (ndis >= 256 - 3) {
            return;
        }
        int IDI = ntid / mapW;
        int IDJ = ntid % mapW;
        ndis = ndis + 1;
        for (byte k = 0; k < neighborOffsets.length; k++) {
            if (neighborOffsets[k][0] + IDI >= 0 && neighborOffsets[k][0] + IDI < mapH && neighborOffsets[k][1] + IDJ >= 0 && neighborOffsets[k][1] + IDJ < mapW) {
                int natid = ((neighborOffsets[k][0] + IDI) * mapW) + (neighborOffsets[k][1] + IDJ);
                if (test(natid) && map[natid] == -1) {
                    tempID.addElement(new Integer(natid));
                    tempDis.addElement(new Integer(ndis));
                    map[natid] = (byte) ndis;
                    // Nearness to finalID compares linear id differences, not distance on the
                    // grid.
                    if (ndis == 256 - 3 && finalID > -1 && (lastID < 0 || GameFunction.abs(finalID - natid) < GameFunction.abs(finalID - lastID))) {
                        lastID = (short) natid;
                    }
                }
            }
        }
    }
}
