/*
 * Declares a datasource-name property, with a nested context reporting a request flag and a second
 * datasource name.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

public interface IDatasourceSupport {

    void setDatasource(String datasource);

    String getDatasource();

    interface IDatasourceContext {
        boolean isRequestSecondBirth();

        String secondSpringDatasource();
    }

}
