// Stand-in for the platform's kd.bos.metadata.print.control.Footer: the page footer band.
package kd.bos.metadata.print.control;

public class Footer extends BaseContainer<Footer> {
}
