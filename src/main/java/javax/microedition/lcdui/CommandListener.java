/*
 * Callback receiving a fired command and the displayable it came from.
 */
package javax.microedition.lcdui;

public interface CommandListener {
	void commandAction(Command c, Displayable d);
}
