// Stand-in for com.like.OnLikeListener (LikeButton library, not served by any registry): told when the
// user likes or unlikes through a LikeButton.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
