package com.dornemex.bos.ctrl.script.miniscript.parser.visitor;

/**
 * Thrown by TreeFormatter when its command queue holds an unknown command.
 */
public class TreeFormatterException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   /**
    * Unchecked, so visit methods need not declare it.
    */
   public TreeFormatterException(String s) {
      super(s);
   }
}
