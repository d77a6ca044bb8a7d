package com.netease.easybuddy.util

class EmailChecker(fieldName: String = "邮箱") : StringChecker(fieldName) {
    init {
        // Both sides allow letters, digits, '_' and '-' (the local part may also contain
        // single dots between them), and at least one dotted domain suffix is required.
        setAllowEmpty(false, "邮箱不能为空").setFormat("^[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)*@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$", "邮箱格式有误")
    }
}
