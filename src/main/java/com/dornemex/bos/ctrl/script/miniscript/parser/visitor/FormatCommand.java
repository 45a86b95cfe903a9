package com.dornemex.bos.ctrl.script.miniscript.parser.visitor;

/**
 * One layout step queued by TreeFormatter: command 0 force (new lines), 1 indent, 2 outdent,
 * 3 space, done numCommands times.
 */
public class FormatCommand {
   private int command;
   private int numCommands;

   /**
    * Package-private, so only classes in the visitor package can create commands. numCommands is
    * the repeat count.
    */
   FormatCommand(int command, int numCommands) {
      this.command = command;
      this.numCommands = numCommands;
   }

   public int getCommand() { return command; }

   public int getNumCommands() { return numCommands; }
}
