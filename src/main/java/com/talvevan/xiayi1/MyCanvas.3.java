package com.talvevan.xiayi1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MyCanvas extends Canvas implements Runnable {
  public static int SQ;
  static ShowMessage showErrorMessage;
  static String[] Urls = new String[5];
  public static String[] flashUrl = { "http://server1.example:8000/center/GameComm",
      "http://server2.example:8000/center/GameComm", "http://203.0.113.10:8000/center/GameComm" };
  public static boolean isgetRMS = false;
  static int wapType = 0;
  static Vector serverList = new Vector();
  static boolean[] setSystem = new boolean[11];
  static Vector messageVector = new Vector();
  static UserInfo myself = new UserInfo();

  public static void fileSave(int rmsID) {
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore("XYOL2012_8", true);
      try {
        final ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        final DataOutputStream outputstream = new DataOutputStream(bytestream);
        // hotkey records 7..15 are kept per character type
        if (rmsID == 7) {
          rmsID = myself.getProperty().type + 6;
        }
        if (rmsID == 1) {
          writeString(outputstream, UserInfo.loginName);
          writeString(outputstream, UserInfo.passWord);
          outputstream.writeByte(wapType);
          for (int i = 0; i < Urls.length; i++) {
            writeString(outputstream, Urls[i]);
          }
        } else if (rmsID == 2) {
          outputstream.writeByte(setSystem.length);
          for (int i = 0; i < setSystem.length; i++) {
            outputstream.writeBoolean(setSystem[i]);
          }
          outputstream.writeByte(GameUI.chatLine);
          outputstream.writeByte(GameUI.colorType);
          outputstream.writeByte(GameUI.qulity);
          outputstream.writeByte(GameUI.sysSpeed);
        } else if (rmsID == 3) {
          for (int k = 0; k < GameUI.continueSkill.length; k++) {
            writeString(outputstream, GameUI.continueString[k]);
            for (int j = 0; j < GameUI.continueSkill[k].length; j++) {
              outputstream.writeInt(GameUI.continueSkill[k][j]);
              writeString(outputstream, GameUI.continueSkillString[k][j]);
            }
          }
        } else if (rmsID == 4) {
          outputstream.writeBoolean(UserManage.autoAttack);
        } else if (rmsID == 5) {
          final int count = serverList.size();
          outputstream.writeByte(count);
          String[] s = null;
          for (int i = 0; i < count; i++) {
            s = (String[]) serverList.elementAt(i);
            for (int j = 0; j < Urls.length; j++) {
              writeString(outputstream, s[j]);
            }
          }
          writeString(outputstream, flashUrl[2]);
        } else if (rmsID == 6) {
          outputstream.writeInt(myself.userid);
        } else if (rmsID == 7 || rmsID == 8 || rmsID == 9 || rmsID == 10
            || rmsID == 11 || rmsID == 12 || rmsID == 13 || rmsID == 14
            || rmsID == 15) {
          outputstream.writeByte(GameUI.hotkeyType);
          for (int i = 0; i < GameUI.hotkeyState.length; i++) {
            for (int j = 0; j < GameUI.hotkeyState[i].length; j++) {
              outputstream.writeInt(GameUI.hotkeyState[i][j]);
              outputstream.writeInt(GameUI.hotkeyPicID[i][j]);
              writeString(outputstream, GameUI.hotkeyMessage[i][j]);
            }
          }
          if (SQ != 1) {
            for (int i = 0; i < GameUI.hotkeyrightstate.length; i++) {
              outputstream.writeInt(GameUI.hotkeyrightstate[i]);
              outputstream.writeInt(GameUI.hotkeyrightPicID[i]);
              writeString(outputstream, GameUI.hotkeyrightMessage[i]);
            }
          }
        } else if (rmsID == 16) {
          outputstream.writeLong(Manage.keytime);
          outputstream.writeLong(Manage.enctime);
          writeString(outputstream, Manage.enckey);
          writeString(outputstream, Manage.arith);
        }
        final byte[] data = bytestream.toByteArray();
        rs.setRecord(rmsID, data, 0, data.length);
        outputstream.close();
        bytestream.close();
      } catch (Exception e) {
        e.printStackTrace();
        rs.closeRecordStore();
        RecordStore.deleteRecordStore("XYOL2012_8");
        rs = null;
        fileLoad(1);
        fileLoad(2);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      try {
        if (rs != null) {
          rs.closeRecordStore();
        }
      } catch (Exception exception1) {
        exception1.printStackTrace();
      }
    }
  }

  public static void fileLoad(int rmsID) {
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore("XYOL2012_8", true);
      if (rs.getNumRecords() == 0) {
        System.out.println(" rms int null!");
        initRms(rs);
      }
      final byte[] data = rs.getRecord(rmsID);
      final ByteArrayInputStream bytestream = new ByteArrayInputStream(data);
      final DataInputStream inputstream = new DataInputStream(bytestream);
      if (rmsID == 1) {
        UserInfo.loginName = readString(inputstream);
        UserInfo.passWord = readString(inputstream);
        if (Tribe.isqq) {
          UserInfo.loginName = Tribe.getUid();
          UserInfo.passWord = Tribe.getSid();
        }
        GameUI.loginName = UserInfo.loginName;
        GameUI.password = UserInfo.passWord;
        wapType = inputstream.readByte();
        for (int i = 0; i < Urls.length; i++) {
          Urls[i] = readString(inputstream);
        }
      } else if (rmsID == 2) {
        final byte count = inputstream.readByte();
        for (int i = 0; i < count; i++) {
          setSystem[i] = inputstream.readBoolean();
        }
        GameUI.chatLine = inputstream.readByte();
        GameUI.colorType = inputstream.readByte();
        GameUI.qulity = inputstream.readByte();
        GameUI.sysSpeed = inputstream.readByte();
      } else if (rmsID == 3) {
        for (int k = 0; k < GameUI.continueSkill.length; k++) {
          GameUI.continueString[k] = readString(inputstream);
          for (int j = 0; j < GameUI.continueSkill[k].length; j++) {
            GameUI.continueSkill[k][j] = inputstream.readInt();
            GameUI.continueSkillString[k][j] = readString(inputstream);
          }
        }
      } else if (rmsID == 4) {
        UserManage.autoAttack = inputstream.readBoolean();
      } else if (rmsID == 5) {
        serverList.removeAllElements();
        final byte count = inputstream.readByte();
        for (int i = 0; i < count; i++) {
          String[] s = new String[Urls.length];
          for (int j = 0; j < Urls.length; j++) {
            s[j] = readString(inputstream);
          }
          serverList.addElement(s);
        }
        flashUrl[2] = readString(inputstream);
      } else if (rmsID == 6) {
        myself.userid = inputstream.readInt();
      } else if (rmsID == 7 || rmsID == 8 || rmsID == 9 || rmsID == 10
          || rmsID == 11 || rmsID == 12 || rmsID == 13 || rmsID == 14
          || rmsID == 15) {
        isgetRMS = true;
        GameUI.hotkeyType = inputstream.readByte();
        for (int i = 0; i < GameUI.hotkeyState.length; i++) {
          for (int j = 0; j < GameUI.hotkeyState[i].length; j++) {
            GameUI.hotkeyState[i][j] = inputstream.readInt();
            GameUI.hotkeyPicID[i][j] = inputstream.readInt();
            GameUI.hotkeyMessage[i][j] = readString(inputstream);
          }
        }
        if (SQ != 1) {
          for (int i = 0; i < GameUI.hotkeyrightstate.length; i++) {
            GameUI.hotkeyrightstate[i] = inputstream.readInt();
            GameUI.hotkeyrightPicID[i] = inputstream.readInt();
            GameUI.hotkeyrightMessage[i] = readString(inputstream);
          }
        }
      } else if (rmsID == 16) {
        Manage.keytime = inputstream.readLong();
        Manage.enctime = inputstream.readLong();
        Manage.enckey = readString(inputstream);
        Manage.arith = readString(inputstream);
      }
      inputstream.close();
      bytestream.close();
    } catch (Exception e) {
      // a broken store is dropped so it is rebuilt on the next open
      try {
        e.printStackTrace();
        rs.closeRecordStore();
        RecordStore.deleteRecordStore("XYOL2012_8");
        rs = null;
      } catch (RecordStoreException e1) {
        e1.printStackTrace();
      }
    } finally {
      if (rs != null) {
        try {
          rs.closeRecordStore();
        } catch (RecordStoreException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static void initRms(RecordStore rs) {
    try {
      ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
      DataOutputStream outputstream = new DataOutputStream(bytestream);
      writeString(outputstream, "");
      writeString(outputstream, "");
      outputstream.writeByte(wapType);
      for (int i = 0; i < Urls.length; i++) {
        writeString(outputstream, "");
      }
      byte[] data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
      bytestream = new ByteArrayOutputStream();
      outputstream = new DataOutputStream(bytestream);
      outputstream.writeByte(setSystem.length);
      for (int i = 0; i < setSystem.length; i++) {
        if (i == 4) {
          outputstream.writeBoolean(false);
        } else {
          outputstream.writeBoolean(true);
        }
      }
      outputstream.writeByte(GameUI.chatLine);
      outputstream.writeByte(GameUI.colorType);
      outputstream.writeByte(GameUI.qulity);
      outputstream.writeByte(GameUI.sysSpeed);
      data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
      bytestream = new ByteArrayOutputStream();
      outputstream = new DataOutputStream(bytestream);
      for (int k = 0; k < GameUI.continueSkill.length; k++) {
        String newcontinue = "连续技" + k;
        writeString(outputstream, newcontinue);
        for (int j = 0; j < GameUI.continueSkill[k].length; j++) {
          outputstream.writeInt(0);
          String newup = "空";
          writeString(outputstream, newup);
        }
      }
      data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
      bytestream = new ByteArrayOutputStream();
      outputstream = new DataOutputStream(bytestream);
      outputstream.writeBoolean(UserManage.autoAttack);
      data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
      bytestream = new ByteArrayOutputStream();
      outputstream = new DataOutputStream(bytestream);
      int count = serverList.size();
      outputstream.writeByte(count);
      String[] s = null;
      for (int i = 0; i < count; i++) {
        s = (String[]) serverList.elementAt(i);
        for (int j = 0; j < Urls.length; j++) {
          writeString(outputstream, s[j]);
        }
      }
      writeString(outputstream, flashUrl[2]);
      data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
      bytestream = new ByteArrayOutputStream();
      outputstream = new DataOutputStream(bytestream);
      outputstream.writeInt(myself.userid);
      data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
      for (int index = 0; index < 9; index++) {
        bytestream = new ByteArrayOutputStream();
        outputstream = new DataOutputStream(bytestream);
        outputstream.writeByte(GameUI.hotkeyType);
        if (SQ == 1) {
          for (int i = 0; i < GameUI.hotkeyinitState.length; i++) {
            for (int j = 0; j < GameUI.hotkeyinitState[i].length; j++) {
              outputstream.writeInt(GameUI.hotkeyinitState[i][j]);
              outputstream.writeInt(GameUI.hotkeyinitPicID[i][j]);
              writeString(outputstream, GameUI.hotkeyinitMessage[i][j]);
            }
          }
        } else {
          for (int i = 0; i < GameUI.hotkeyinitState1.length; i++) {
            for (int j = 0; j < GameUI.hotkeyinitState1[i].length; j++) {
              outputstream.writeInt(GameUI.hotkeyinitState1[i][j]);
              outputstream.writeInt(GameUI.hotkeyinitPicID1[i][j]);
              writeString(outputstream, GameUI.hotkeyinitMessage1[i][j]);
            }
          }
          for (int i = 0; i < GameUI.hotkeyrightinitstate.length; i++) {
            outputstream.writeInt(GameUI.hotkeyrightinitstate[i]);
            outputstream.writeInt(GameUI.hotkeyrightinitPicID[i]);
            writeString(outputstream, GameUI.hotkeyrightinitMessage[i]);
          }
        }
        data = bytestream.toByteArray();
        rs.addRecord(data, 0, data.length);
        outputstream.close();
        bytestream.close();
      }
      bytestream = new ByteArrayOutputStream();
      outputstream = new DataOutputStream(bytestream);
      outputstream.writeLong(Manage.keytime);
      outputstream.writeLong(Manage.enctime);
      writeString(outputstream, Manage.enckey);
      writeString(outputstream, Manage.arith);
      data = bytestream.toByteArray();
      rs.addRecord(data, 0, data.length);
      outputstream.close();
      bytestream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // strings are stored as a one-byte length followed by the chars
  public static String readString(DataInputStream inputstream)
      throws IOException {
    final int count = inputstream.read();
    final StringBuffer strbuf = new StringBuffer();
    for (int j = 0; j < count; j++) {
      strbuf.append(inputstream.readChar());
    }
    return strbuf.toString();
  }

  public static void writeString(DataOutputStream outputstream, String s)
      throws IOException {
    outputstream.writeByte(s.length());
    outputstream.writeChars(s);
  }

  static synchronized Message messageVectorADD(int x, int y, String mes, int kind) {
    if (kind == -1) {
      mes += "\r\n<定位"
          + (showErrorMessage.w - 10 - GameFunction.fontWidth * 2)
          + "><确定返回>";
    } else if (kind == 1) {
      mes += "\r\n<确定确定><定位"
          + (showErrorMessage.w - 10 - GameFunction.fontWidth * 2)
          + "><确定返回>";
    }
    final Message m = new Message(x, y, mes, kind);
    if (messageVector.indexOf(m) == -1) {
      messageVector.addElement(m);
    }
    return m;
  }
}
