// Stands in for the org.jbarcode library (not served by Maven): turns text into bars.
package org.jbarcode.encode;

public interface BarcodeEncoder {

    BarSet[] encode(String code) throws InvalidAtributeException;

    /** The check characters to append to the code; empty when the symbology adds its own. */
    String computeCheckSum(String code) throws InvalidAtributeException;
}
