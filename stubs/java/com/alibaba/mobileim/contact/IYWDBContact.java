// Stand-in for the Alibaba OpenIM SDK's IYWDBContact: a contact held in the local friend cache.
package com.alibaba.mobileim.contact;

public interface IYWDBContact extends IYWContact {
}
