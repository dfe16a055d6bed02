/*
 * A one-argument Kotlin function object that returns true only when a KtClassLike's classifier is
 * a type alias whose expanded type is a ClassDescriptor. A plain class or a null classifier gives
 * false.
 */
package app.filters;

import app.declarations.KtClassLike;
import app.descriptors.ClassDescriptor;
import app.descriptors.ClassifierDescriptor;
import app.descriptors.TypeAliasDescriptor;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class InlineClassFilter extends Lambda implements Function1<KtClassLike, Boolean> {
    public static final InlineClassFilter INSTANCE = new InlineClassFilter();

    public InlineClassFilter() {
        super(1);
    }

    @Override
    public final Boolean invoke(KtClassLike ktClassLike) {
        ClassifierDescriptor classifier = ktClassLike.getDeclarationInfo().getClassifier();
        boolean matches = false;
        // The cast comes after the instanceof test, and && stops the check as soon as any part
        // fails.
        if (classifier != null && (classifier instanceof TypeAliasDescriptor) && ((TypeAliasDescriptor) classifier).getExpandedType() instanceof ClassDescriptor) {
            matches = true;
        }
        return Boolean.valueOf(matches);
    }
}
