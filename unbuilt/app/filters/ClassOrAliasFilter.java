/*
 * A one-argument Kotlin function object that returns true when a KtClassLike's classifier is a
 * ClassDescriptor or a TypeAliasDescriptor. A null classifier gives false, and INSTANCE is the
 * shared instance.
 */
package app.filters;

import app.declarations.KtClassLike;
import app.descriptors.ClassDescriptor;
import app.descriptors.ClassifierDescriptor;
import app.descriptors.TypeAliasDescriptor;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class ClassOrAliasFilter extends Lambda implements Function1<KtClassLike, Boolean> {
    public static final ClassOrAliasFilter INSTANCE = new ClassOrAliasFilter();

    public ClassOrAliasFilter() {
        // The argument 1 declares the function's arity to the Kotlin Lambda base.
        super(1);
    }

    @Override
    public final Boolean invoke(KtClassLike ktClassLike) {
        ClassifierDescriptor classifier = ktClassLike.getDeclarationInfo().getClassifier();
        return Boolean.valueOf(classifier != null && (classifier instanceof ClassDescriptor || (classifier instanceof TypeAliasDescriptor)));
    }
}
