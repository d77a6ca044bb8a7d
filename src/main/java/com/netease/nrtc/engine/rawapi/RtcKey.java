/*
 * Typed key whose identity is its name alone. The hash is cached from the name and equals compares
 * names, so two keys with the same name but different types are equal.
 */
package com.netease.nrtc.engine.rawapi;

import com.netease.nrtc.base.Preconditions;

import java.io.Serializable;

@SuppressWarnings("EqualsAndHashcode")
public final class RtcKey<T> implements Serializable {

    /**
     * Fixed so that serialized keys stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = -2842016285383205811L;

    private final String mName;
    private final Class<T> mType;
    private final int mHash;

    public RtcKey(String name, Class<T> type) {
        Preconditions.checkNotNull(name, "Key needs a valid name");
        Preconditions.checkNotNull(type, "Type needs to be non-null");

        mName = name;
        mType = type;
        mHash = mName.hashCode();
    }

    public final String getName() {
        return mName;
    }

    @Override
    public final int hashCode() {
        return mHash;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing cached hashes first rejects differing names cheaply, before the instanceof
        // check and the string comparison.
        if (o == null || hashCode() != o.hashCode()) {
            return false;
        }

        if (!(o instanceof RtcKey)) {
            return false;
        }

        RtcKey<T> rhs = (RtcKey<T>) o;
        return mName.equals(rhs.mName);
    }

    public final Class<T> getType() {
        return mType;
    }
}
