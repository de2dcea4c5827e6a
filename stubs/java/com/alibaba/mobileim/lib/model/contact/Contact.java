// Stand-in for the Alibaba OpenIM SDK's contact model class (only used as a parameter type).
package com.alibaba.mobileim.lib.model.contact;

public class Contact {
}
