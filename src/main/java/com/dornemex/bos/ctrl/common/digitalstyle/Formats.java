package com.dornemex.bos.ctrl.common.digitalstyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Excel-like format codes, parsed once and cached: Formats.getFormat("#,##0.00").format(value).
 * A code that does not parse gives DEFAULT_FORMAT.
 */
public final class Formats {
    /** General format: the value's plain text. */
    static final Format DEFAULT_FORMAT = single(new GeneralFormat(), Node.General);
    /** Echoes the value's text. */
    static final Format ERROR_FORMAT = single(new TextFormat(), Node.Text);
    private static final Map<String, Format> CACHE = new HashMap<String, Format>();

    private Formats() {
    }

    private static Format single(SimpleFormat f, Node node) {
        ArrayList<Node> nodes = new ArrayList<Node>();
        nodes.add(node);
        f.setNodes(nodes);
        return f;
    }

    /**
     * Synchronized because the HashMap is shared; each distinct code is parsed once, and every
     * caller gets the same Format instance, so a Format must keep no per-call state.
     */
    public static synchronized Format getFormat(String code) {
        Format f = CACHE.get(code);
        if (f == null) {
            // a new parser each time: the parser keeps state between parses
            f = new FormatParser().parse(code, true);
            CACHE.put(code, f);
        }
        return f;
    }
}
