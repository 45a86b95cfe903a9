/*
 * A functional interface whose one method reports whether output has ended; the nested context
 * declares state reset and dead or relive transitions.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

@FunctionalInterface
public interface IPaginationSupport {

    boolean isOutputEnd();

    interface IPaginationContext {

        void resetState();

        void relive();

        void dead();

        boolean isDead();

        boolean isRequestRelive();
    }

}
