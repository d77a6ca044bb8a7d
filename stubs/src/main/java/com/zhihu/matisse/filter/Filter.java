// Stand-in for com.zhihu.matisse.filter.Filter (Matisse image and video picker, not served by any registry): a rule the
// picker applies to the items of some MIME types before it lets the user pick one.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be picked. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (item != null && type.matches(item.mimeType)) return true;
        }
        return false;
    }
}
