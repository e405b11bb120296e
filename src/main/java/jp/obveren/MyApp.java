/*
 * Backs a Java class with Clojure functions held in private vars of the clj-soap.server-test
 * namespace. The static initializer interns one var per method name, plus type-suffixed vars for
 * the doubl1 and doubl2 overloads, and then loads that namespace so its definitions can bind them.
 * Each method looks up its var on every call, invokes the function with this and the arguments,
 * and casts the result. When the var is unbound, equals, toString, hashCode and clone fall back to
 * the superclass, while the remaining methods throw UnsupportedOperationException.
 */
package jp.obveren;

import clojure.lang.IFn;
import clojure.lang.Util;
import clojure.lang.Var;

public class MyApp {

    private static final Var equalsVar;
    private static final Var toStringVar;
    private static final Var hashCodeVar;
    private static final Var cloneVar;
    private static final Var changevalVar;
    private static final Var hypotenuseVar;
    private static final Var doubl1Var;
    private static final Var doubl2Var;
    private static final Var doubl1StringVar;
    private static final Var doubl1DoubleVar;
    private static final Var doubl2DoubleVar;
    private static final Var doubl2StringVar;
    static {
        // Interning comes before loading so the namespace's definitions bind these same Var
        // objects; internPrivate creates an unbound var if the name is not yet defined.
        equalsVar = Var.internPrivate("clj-soap.server-test", "prefix1573equals");
        toStringVar = Var.internPrivate("clj-soap.server-test", "prefix1573toString");
        hashCodeVar = Var.internPrivate("clj-soap.server-test", "prefix1573hashCode");
        cloneVar = Var.internPrivate("clj-soap.server-test", "prefix1573clone");
        changevalVar = Var.internPrivate("clj-soap.server-test", "prefix1573changeval");
        hypotenuseVar = Var.internPrivate("clj-soap.server-test", "prefix1573hypotenuse");
        doubl1Var = Var.internPrivate("clj-soap.server-test", "prefix1573doubl1");
        doubl2Var = Var.internPrivate("clj-soap.server-test", "prefix1573doubl2");
        doubl1StringVar = Var.internPrivate("clj-soap.server-test", "prefix1573doubl1-String");
        doubl1DoubleVar = Var.internPrivate("clj-soap.server-test", "prefix1573doubl1-Double");
        doubl2DoubleVar = Var.internPrivate("clj-soap.server-test", "prefix1573doubl2-Double");
        doubl2StringVar = Var.internPrivate("clj-soap.server-test", "prefix1573doubl2-String");
        try {
            // The path is a classpath resource looked up relative to MyApp's loader; any failure
            // leaves the class uninitialized, since rethrow passes the exception out of the static
            // block unchanged.
            Util.loadWithClass("/clj_soap/server_test", MyApp.class);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    public boolean equals(Object obj) {
        // The var is read at call time, so redefining the function in the namespace changes this
        // method without reloading the class; a nil result fails when unboxed to boolean.
        IFn fn = equalsVar.isBound() ? (IFn) equalsVar.get() : null;
        if (fn != null)
            return (Boolean) fn.invoke(this, obj);
        return super.equals(obj);
    }

    public String toString() {
        IFn fn = toStringVar.isBound() ? (IFn) toStringVar.get() : null;
        if (fn != null)
            return (String) fn.invoke(this);
        return super.toString();
    }

    public int hashCode() {
        IFn fn = hashCodeVar.isBound() ? (IFn) hashCodeVar.get() : null;
        if (fn != null)
            return ( (Number) fn.invoke(this) ).intValue();
        return super.hashCode();
    }

    public Object clone() {
        // super.clone declares the checked CloneNotSupportedException, and rethrow lets it escape
        // although clone declares no throws clause.
        try {
            IFn fn = cloneVar.isBound() ? (IFn) cloneVar.get() : null;
            if (fn != null)
                return fn.invoke(this);
            return super.clone();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void changeval(String val) {
        IFn fn = changevalVar.isBound() ? (IFn) changevalVar.get() : null;
        if (fn != null) {
            // The function's return value is ignored; only its side effects matter.
            fn.invoke(this, val);
            return;
        }
        throw new UnsupportedOperationException("changeval (clj-soap.server-test/prefix1573changeval not defined?)");
    }

    public Double hypotenuse(Double x, Double y) {
        IFn fn = hypotenuseVar.isBound() ? (IFn) hypotenuseVar.get() : null;
        if (fn != null)
            return (Double) fn.invoke(this, x, y);
        throw new UnsupportedOperationException("hypotenuse (clj-soap.server-test/prefix1573hypotenuse not defined?)");
    }

    public String doubl1(String x) {
        // The type-specific var wins, so doubl1("a") tries prefix1573doubl1-String first and only
        // then the shared prefix1573doubl1, which must then accept both String and Double.
        IFn fn = doubl1StringVar.isBound() ? (IFn) doubl1StringVar.get() : null;
        if (fn == null) {
            fn = doubl1Var.isBound() ? (IFn) doubl1Var.get() : null;
            if (fn == null)
                throw new UnsupportedOperationException("doubl1 (clj-soap.server-test/prefix1573doubl1 not defined?)");
        }
        return (String) fn.invoke(this, x);
    }

    public Double doubl1(Double x) {
        IFn fn = doubl1DoubleVar.isBound() ? (IFn) doubl1DoubleVar.get() : null;
        if (fn == null) {
            fn = doubl1Var.isBound() ? (IFn) doubl1Var.get() : null;
            if (fn == null)
                throw new UnsupportedOperationException("doubl1 (clj-soap.server-test/prefix1573doubl1 not defined?)");
        }
        return (Double) fn.invoke(this, x);
    }

    public Double doubl2(Double x) {
        // Same lookup order as doubl1, with prefix1573doubl2-Double tried before prefix1573doubl2.
        IFn fn = doubl2DoubleVar.isBound() ? (IFn) doubl2DoubleVar.get() : null;
        if (fn == null) {
            fn = doubl2Var.isBound() ? (IFn) doubl2Var.get() : null;
            if (fn == null)
                throw new UnsupportedOperationException("doubl2 (clj-soap.server-test/prefix1573doubl2 not defined?)");
        }
        return (Double) fn.invoke(this, x);
    }

    public String doubl2(String x) {
        IFn fn = doubl2StringVar.isBound() ? (IFn) doubl2StringVar.get() : null;
        if (fn == null) {
            fn = doubl2Var.isBound() ? (IFn) doubl2Var.get() : null;
            if (fn == null)
                throw new UnsupportedOperationException("doubl2 (clj-soap.server-test/prefix1573doubl2 not defined?)");
        }
        return (String) fn.invoke(this, x);
    }

    // Rethrows any throwable without declaring it (checked exceptions pass through unchanged)
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
