/*
 * Wraps an FAQ question title and its answer as an expandable group that always holds exactly one
 * child.
 */
package me.hashcode.tawseel.api.models.faq;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.Collections;

public class FAQuestion extends ExpandableGroup<FAQAnswer> {
    public FAQuestion(String title, FAQAnswer items) {
        super(title, Collections.singletonList(items));
    }
}
