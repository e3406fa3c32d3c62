package com.iqiyi.comment.util;

/**
 * The fold state of one comment's text, carried by CommentFolderEvent with the comment's list position.
 */
public class ComentConentFolder {
}
