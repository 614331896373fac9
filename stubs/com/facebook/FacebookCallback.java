// Stand-in for the Facebook SDK (com.facebook): the share callback type; the stand-in dialogs report
// their result through onActivityResult instead.
package com.facebook;

public interface FacebookCallback<RESULT> {
}
