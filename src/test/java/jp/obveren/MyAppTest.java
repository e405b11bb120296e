/*
 * Checks that each MyApp method calls a function held in a Var of the clj-soap.server-test
 * namespace, looked up anew on every call: rebinding a Var's root changes the next result, and
 * unbinding it makes the call throw UnsupportedOperationException. The Object methods are checked
 * for identity-based behaviour. Var roots are restored in finally so later tests, including the
 * HTTP test that reuses namespaceValue, see the defined functions.
 */
package jp.obveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import clojure.lang.AFn;
import clojure.lang.IDeref;
import clojure.lang.RT;
import clojure.lang.Var;
import org.junit.Test;

public class MyAppTest {

    /**
     * The Var's root is itself a reference, so two derefs are needed to reach the value that
     * changeval stores.
     */
    static Object namespaceValue() {
        return ((IDeref) RT.var("clj-soap.server-test", "value").deref()).deref();
    }

    @Test
    public void methodsCallTheNamespaceFunctions() {
        MyApp app = new MyApp();
        assertEquals(5.0, app.hypotenuse(3.0, 4.0), 0);
        assertEquals("abab", app.doubl1("ab"));
        assertEquals(5.0, app.doubl1(2.5), 0);
        assertEquals("abab", app.doubl2("ab"));
        assertEquals(5.0, app.doubl2(2.5), 0);
        app.changeval("x");
        assertEquals("x", namespaceValue());
    }

    @Test
    public void functionsAreLookedUpOnEveryCallAndObjectIsTheFallback() throws Exception {
        MyApp app = new MyApp();
        Var hypotenuse = RT.var("clj-soap.server-test", "prefix1573hypotenuse");
        Var doubl1Double = RT.var("clj-soap.server-test", "prefix1573doubl1-Double");
        // Saved so the finally block can put the real function back.
        Object defined = hypotenuse.getRawRoot();
        try {
            hypotenuse.bindRoot(new AFn() {
                // The function receives the MyApp instance first, then the method's own arguments.
                public Object invoke(Object self, Object x, Object y) {
                    return 7.0;
                }
            });
            assertEquals(7.0, app.hypotenuse(3.0, 4.0), 0);
            hypotenuse.unbindRoot();
            assertThrows(UnsupportedOperationException.class, () -> app.hypotenuse(3.0, 4.0));

            doubl1Double.bindRoot(new AFn() {
                public Object invoke(Object self, Object x) {
                    return 0.0;
                }
            });
            assertEquals(0.0, app.doubl1(2.5), 0);
            // Only the double overload's Var was replaced, so the String overload still gives its
            // normal result.
            assertEquals("abab", app.doubl1("ab"));
        } finally {
            hypotenuse.bindRoot(defined);
            doubl1Double.unbindRoot();
        }
        assertTrue(app.equals(app));
        assertFalse(app.equals(new MyApp()));
        assertEquals(System.identityHashCode(app), app.hashCode());
        assertEquals("jp.obveren.MyApp@" + Integer.toHexString(app.hashCode()), app.toString());
        assertThrows(CloneNotSupportedException.class, app::clone);
    }

}
