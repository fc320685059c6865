/*
 * Stand-in for the UG service's data types (com.ss.android.ug.bus.service.UgData): a tag by name.
 */
package com.ss.android.ug.bus.service;

public class UgData {
    public static class Tag {
        private final String tagName;

        public Tag(String tagName) {
            this.tagName = tagName;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
