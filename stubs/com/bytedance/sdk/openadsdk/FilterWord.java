package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the open ad SDK's dislike reason: an id, a name, whether it is chosen, and sub-reasons.
 */
public class FilterWord {
    private final String id;
    private final String name;
    private final boolean selected;
    private final List<FilterWord> options = new ArrayList<>();

    public FilterWord(String id, String name, boolean selected, List<FilterWord> options) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        if (options != null) {
            this.options.addAll(options);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsSelected() {
        return selected;
    }

    public List<FilterWord> getOptions() {
        return options;
    }
}
