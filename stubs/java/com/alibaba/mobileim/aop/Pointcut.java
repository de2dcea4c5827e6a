// Stand-in for the Alibaba OpenIM SDK's Pointcut: the customisation point an advice is bound to (a type only).
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
