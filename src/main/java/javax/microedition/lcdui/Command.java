/*
 * Holds a command's label and type for the Form buttons; priority is accepted but not kept.
 */
package javax.microedition.lcdui;

public class Command {
	public static final int SCREEN = 1, CANCEL = 3, OK = 4;
	private final String label;
	private final int commandType;

	public Command(String label, int commandType, int priority) {
		this.label = label;
		this.commandType = commandType;
	}

	public String getLabel() {
		return label;
	}

	public int getCommandType() {
		return commandType;
	}
}
