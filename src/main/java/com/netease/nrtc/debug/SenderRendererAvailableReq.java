/*
 * Debug request whose callback receives a Result holding a collection of tags plus one tag.
 */
package com.netease.nrtc.debug;

import java.util.Collection;

public class SenderRendererAvailableReq extends DebugRequest<SenderRendererAvailableReq.Result> {

    public SenderRendererAvailableReq(DebugReqCallback<Result> callback) {
        super(callback);
    }

    public static class Result {
        private Collection<String> tags;
        private String tag;

        /**
         * Stores the given references as they are, so later changes to the passed collection show
         * through getTags.
         */
        public Result(Collection<String> tags, String tag) {
            this.tags = tags;
            this.tag = tag;
        }

        public Collection<String> getTags() {
            return tags;
        }

        public String getTag() {
            return tag;
        }
    }
}
