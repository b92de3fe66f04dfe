package com.quanovik.zsjh.constant;

/**
 * 标记接口：应用的各界面都实现它。
 * 不声明 RESULT_OK、MODE_PRIVATE 等名字，以免与 Activity 的同名常量冲突。
 */
public interface Constant {

}
