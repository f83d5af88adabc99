package com.symelia.store.usage;

/**
 * Classifies classes of storage tiers.  This interface allows storage tiers to be defined
 * external to the {@code com.symelia.store} package.
 *
 * <p>This interface purposely defines no methods or fields.  Commonly accepted resource
 * types should be defined using {@link CoreType CoreType}.
 * </p>
 *
 * @see CoreType
 */
public interface Type {
}
