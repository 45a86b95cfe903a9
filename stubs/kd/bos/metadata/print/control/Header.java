// Stand-in for the platform's kd.bos.metadata.print.control.Header: the page header band.
package kd.bos.metadata.print.control;

public class Header extends BaseContainer<Header> {
}
