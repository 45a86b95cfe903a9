// Stand-in for the platform's KS script context (handed out by kd.bos.script.ScriptExecutor): the Java classes a script may use, and the script's variables (a Rhino scope).
package kd.bos.script;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class ScriptContext {
    final List<Class<?>> required = new ArrayList<>();
    Scriptable scope;

    /** Makes the class reachable in scripts by its simple name (from the next ScriptExecutor.begin()). */
    public void require(String className) {
        try {
            required.add(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no such class for the script: " + className, e);
        }
    }

    /** The script variable as a Java object, null when it is not set. */
    public Object get(String name) {
        Object v = ScriptableObject.getProperty(scope, name);
        if (v == Scriptable.NOT_FOUND || v instanceof Undefined) {
            return null;
        }
        if (v instanceof Wrapper) {
            return ((Wrapper) v).unwrap();
        }
        Context.enter();
        try {
            return Context.jsToJava(v, Object.class);
        } finally {
            Context.exit();
        }
    }
}
