package com.huawei.ar.measure;

/**
 * 占坑用的类文件。
 *
 */
public final class EmptyStubOne {
}
