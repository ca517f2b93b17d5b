// Stand-in for the LuckyCat SDK (outside code): the view types of its api.view package.
package com.bytedance.ug.sdk.luckycat.api.view

interface IExposeView
interface ITaskEntrance
interface ITaskTabFragment
