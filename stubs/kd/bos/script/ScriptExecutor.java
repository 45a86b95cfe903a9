// Stand-in for the platform's kd.bos.script.ScriptExecutor (runs KS scripts), handing on to Mozilla Rhino.
package kd.bos.script;

import java.util.function.Consumer;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.ScriptableObject;

public class ScriptExecutor {
    private final ScriptContext context = new ScriptContext();

    public static ScriptExecutor getOrCreate() {
        return new ScriptExecutor();
    }

    /** Runs before begin(), e.g. to require the Java classes the script uses. */
    public void init(Consumer<ScriptContext> initializer) {
        initializer.accept(context);
    }

    public void begin() {
        Context cx = Context.enter();
        try {
            context.scope = cx.initStandardObjects();
            for (Class<?> c : context.required) {
                ScriptableObject.putProperty(context.scope, c.getSimpleName(), new NativeJavaClass(context.scope, c));
            }
        } finally {
            Context.exit();
        }
    }

    public void exec(String script) {
        Context cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.evaluateString(context.scope, script, "ks", 1, null);
        } finally {
            Context.exit();
        }
    }

    public ScriptContext getContext() {
        return context;
    }

    public void end() {
        context.scope = null;
    }
}
