// Stands in for the org.jbarcode library (not served by Maven): text the symbology cannot encode.
package org.jbarcode.encode;

public class InvalidAtributeException extends Exception {

    public InvalidAtributeException(String message) {
        super(message);
    }
}
