/*
 * A CommProcess that is also told, through returnWait, a command code and whether it succeeded.
 */
package com.talvevan.xiayi1;

public interface WaitProcess
    extends CommProcess {
  void returnWait(int cmd,boolean ok);
}
