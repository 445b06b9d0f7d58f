/*
 * Copies a FilterWord and, recursively, its option words into a tree of FilterItem nodes that
 * callers can read without the SDK type.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

public class FilterItem {
    private String id;
    private String name;
    private boolean selected;
    private List<FilterItem> options = new ArrayList<>();

    public FilterItem(FilterWord word) {
        // A null word leaves id and name null and options empty, so the item reports isValid false
        // and hasOptions false.
        if (word == null) {
            return;
        }
        this.id = word.getId();
        this.name = word.getName();
        this.selected = word.getIsSelected();
        if (word.getOptions() != null) {
            for (FilterWord option : word.getOptions()) {
                options.add(new FilterItem(option));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the live list, so changes a caller makes alter this item's options.
     */
    public List<FilterItem> getOptions() {
        return options;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name);
    }

    public boolean hasOptions() {
        return options != null && !options.isEmpty();
    }
}
