/*
 * Function object that maps a tree Entry to its value, shared through a single INSTANCE.
 */
package app.battery.sequence;

import functions.UnaryFunction;

import runtime.Checks;
import runtime.LambdaBase;

import tree.Entry;

public final class ValueExtractor extends LambdaBase implements UnaryFunction {
    public static final ValueExtractor INSTANCE = new ValueExtractor();

    public ValueExtractor() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        // The cast is unchecked, so a non-Entry argument throws ClassCastException.
        Entry entry = (Entry) o;
        Checks.checkNotNullParameter(entry, "it");
        return entry.getValue();
    }
}
