package com.galmeto.base.bean

class GiftAnimationModel {
    class DataBean
}
