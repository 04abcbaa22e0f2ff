/*
 * Builds the row view for one ProductCategory node in a TreeNode tree view. It inflates the item
 * layout, shows the folder icon only on nodes that are not leaves, and indents the label by the
 * node's depth.
 */
package com.fensarel.nwapp_wh.doc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.unnamed.b.atv.model.TreeNode;

public class ProductTreeViewHolder extends TreeNode.BaseNodeViewHolder<ProductCategory> {
    public ProductTreeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, ProductCategory value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent and no attach, the row is returned unattached for the tree library to
        // place.
        View view = inflater.inflate(R.layout.item_product_tree, null, false);

        // 添加文件夹图标
        ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
        if (!node.isLeaf()) {
            iv.setVisibility(View.VISIBLE);
        }else {
            iv.setVisibility(View.GONE);
        }

        TextView tv = (TextView) view.findViewById(R.id.tv_name);
        // Left padding is 10dp converted to pixels, times the node's level. For example, if 10dp
        // converts to 30px, a level-2 node gets 60px. The other sides are set to 0.
        tv.setPadding(DisplayUtil.dip2px(context, 10.0F) * node.getLevel(), 0, 0, 0);

        // The row shows valueName, not name.
        tv.setText(value.getValueName());
        return view;
    }
}
