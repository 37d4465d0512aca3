package com.weldaro.rider.model;

//sdk 接口
public class VirtualMobile {
      /**
       * The mobile value comes back together with a prompt message.
       */
      public String mobile;
      public String message;   // （返回提示语）
}
