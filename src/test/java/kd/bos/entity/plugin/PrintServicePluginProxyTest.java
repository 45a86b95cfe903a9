/*
 * Tests that the print plug-in proxy builds plug-ins from config entries and passes every event to
 * each of them in config order. A Java plug-in and a script plug-in both append to the shared
 * EVENTS list, which the script reaches through its Java package path. Entry type 0 names a Java
 * class and type 1 a registered script key. A second test checks that a script which fails to
 * evaluate makes the proxy constructor throw.
 */
package kd.bos.entity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.args.BeforeLoadDataArgs;
import kd.bos.entity.plugin.args.CustomPrintDataEntitiesArgs;
import kd.bos.entity.plugin.args.DynamicColumnArgs;
import kd.bos.entity.plugin.args.OutputElementArgs;
import kd.bos.entity.plugin.args.SensitiveArgs;
import kd.bos.exception.KDBizException;

public class PrintServicePluginProxyTest {
    /**
     * Public and static so the script can reach it by class path; the first test clears it before
     * use.
     */
    public static final List<String> EVENTS = new ArrayList<>();

    /**
     * Logs each callback under a java: prefix, overriding the same seven events listed in NAMES.
     */
    public static class JavaPlugin extends AbstractPrintServicePlugin {
        public void setContext(MainEntityType t) { EVENTS.add("java:setContext"); }
        public void beforeLoadData(BeforeLoadDataArgs e) { EVENTS.add("java:beforeLoadData"); }
        public void customPrintDataEntities(CustomPrintDataEntitiesArgs e) { EVENTS.add("java:customPrintDataEntities"); }
        public void beforeOuputElement(OutputElementArgs e) { EVENTS.add("java:beforeOuputElement"); }
        public void afterOutputElement(OutputElementArgs e) { EVENTS.add("java:afterOutputElement"); }
        public void addDynamicColumns(DynamicColumnArgs e) { EVENTS.add("java:addDynamicColumns"); }
        public void beforeDesensitive(SensitiveArgs e) { EVENTS.add("java:beforeDesensitive"); }
    }

    /**
     * The seven events in the order the test fires them, which is also the order expected in the
     * log.
     */
    private static final String[] NAMES = { "setContext", "beforeLoadData", "customPrintDataEntities",
            "beforeOuputElement", "afterOutputElement", "addDynamicColumns", "beforeDesensitive" };

    /**
     * One config entry: type 0 with a Java class name, or type 1 with a script key.
     */
    private static Map<String, Object> entry(int type, String className) {
        Map<String, Object> m = new HashMap<>();
        m.put("type", type);
        m.put("className", className);
        return m;
    }

    @Test
    public void javaAndScriptPluginsReceiveEveryEventInConfigOrder() {
        // Builds object-literal entries such as beforeLoadData: rec('beforeLoadData'), one per
        // event.
        StringBuilder fns = new StringBuilder();
        for (String n : NAMES) {
            fns.append(n).append(": rec('").append(n).append("'),");
        }
        // rec returns a handler that logs ks: plus the event name; for beforeDesensitive it also
        // adds the phone field without a handler of its own.
        EntityMetadataCache.registerPluginScript("ks_demo",
                "var ev = Packages.kd.bos.entity.plugin.PrintServicePluginProxyTest.EVENTS;\n"
                + "function rec(n) { return function(e) { ev.add('ks:' + n);"
                + " if (n == 'beforeDesensitive') e.addField('phone', null); }; }\n"
                + "var plugin = new AbstractKsPrintServicePlugin({" + fns + "});");
        // Cleared after registration and before the proxy is built, so only events from this run
        // are counted.
        EVENTS.clear();
        PrintServicePluginProxy proxy = new PrintServicePluginProxy(Arrays.asList(
                entry(0, JavaPlugin.class.getName()), entry(0, "no.such.Plugin"), entry(1, "ks_demo")));
        proxy.setContext(null);
        proxy.fireBeforeLoadData(new BeforeLoadDataArgs(this, "demo_bill"));
        proxy.fireCustomPrintDataEntities(new CustomPrintDataEntitiesArgs(this, "page", 1L, "demo_bill", new HashSet<>()));
        OutputElementArgs out = new OutputElementArgs(this, "t1", "demo_bill", "demo_bill", null, null);
        proxy.fireBeforeOuputElement(out);
        proxy.fireAfterOuputElement(out);
        proxy.fireAddDynamicColumns(new DynamicColumnArgs(this, "c1", "page", "1"));
        SensitiveArgs sensitive = new SensitiveArgs(this);
        proxy.fireBeforeDesensitive(sensitive);
        // The expected list holds only the fired events, so destory must log nothing here.
        proxy.destory();

        // For each event the Java entry comes before the script entry, following config order,
        // giving 14 entries in all.
        List<String> expected = new ArrayList<>();
        for (String n : NAMES) {
            expected.add("java:" + n);
            expected.add("ks:" + n);
        }
        assertEquals(expected, EVENTS);
        assertTrue(sensitive.contain("phone"));
        // With no handler given, the field gets a default that keeps only the first and last
        // characters: 13800001234 becomes 1***4.
        assertEquals("1***4", sensitive.getDesensitiveFun().handle("phone", "13800001234"));
    }

    @Test
    public void brokenScriptAbortsWithBizException() {
        EntityMetadataCache.registerPluginScript("ks_broken", "var plugin = new NoSuchPlugin(");
        try {
            // The script fails while the proxy is being built, so fail() is reached only if
            // construction succeeds.
            new PrintServicePluginProxy(Arrays.asList(entry(1, "ks_broken")));
            fail();
        } catch (KDBizException e) {
            // The message must start with the fixed prefix for script conversion errors.
            assertTrue(e.getMessage().startsWith("KS打印插件转换异常"));
        }
    }
}
