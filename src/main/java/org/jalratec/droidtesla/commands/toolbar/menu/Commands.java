/*
 * Static registry of menu commands, one shared instance each, built once when the class loads.
 * getCommand scans the list in order and returns the first command whose id() equals the requested
 * id, or null when none does.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.content.Context;

import java.util.Vector;

public class Commands {
    public interface Command {
        boolean execute(Context context);

        int id();
    }

    public static final Vector<Command> COMMANDS = new Vector<>();

    static {
        COMMANDS.add(new OpenExample());
        COMMANDS.add(new ColorAllWires());
        COMMANDS.add(new UnColorAllWires());
        COMMANDS.add(new Settings());
        COMMANDS.add(new OpenProject());
        COMMANDS.add(new SaveProject());
        COMMANDS.add(new SaveAsProject());
        COMMANDS.add(new Center());
        COMMANDS.add(new FitToWindow());
        COMMANDS.add(new NewCircuit());
        COMMANDS.add(new NewSubcircuit());
        COMMANDS.add(new Export());
        COMMANDS.add(new Convert());
        COMMANDS.add(new OneHundredZoom());
        COMMANDS.add(new Keyboard());
        COMMANDS.add(new Upload());
        COMMANDS.add(new ApplyLabelSettings());
    }

    /**
     * Linear search over the 17 registered commands; an unknown id yields null, so callers must
     * check the result.
     */
    public static Command getCommand(int id) {
        Command result = null;
        for (Command command : COMMANDS) {
            if (command.id() == id) {
                result = command;
                break;
            }
        }
        return result;
    }
}
