// Stand-in for kotlinx.android.synthetic.main.item_order_info_courier_task.view (the retired kotlin-android-extensions plugin):
// one View extension property per view id of layout item_order_info_courier_task that the item class uses.
package kotlinx.android.synthetic.main.item_order_info_courier_task.view

import android.view.View
import android.widget.TextView
import ru.sytania.courier.R

val View.taskTitle: TextView get() = findViewById(R.id.taskTitle)
val View.taskDescription: TextView get() = findViewById(R.id.taskDescription)
