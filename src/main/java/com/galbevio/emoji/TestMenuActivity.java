/*
 * Lists debug entries in a vertical RecyclerView and runs the chosen one. An entry with a class
 * starts that activity with an explicit intent; one with a null class is dispatched by its title
 * in onItemClicked.
 */
package com.galbevio.emoji;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class TestMenuActivity extends BaseActivity2 {

    private List<MenuEntry> items = new ArrayList<>();

    /**
     * A title must match a switch case exactly; only "Show Update Alert" has an action, and any
     * other class-less title just toasts its name.
     */
    private void onItemClicked(MenuEntry item) {
        if (item.targetClass != null) {
            Class theCls = item.targetClass;
            Intent intent = new Intent();
            intent.setClass(this, theCls);
            startActivity(intent);
        } else {
            String testName = item.title;
            switch (testName) {
                case "Show Update Alert":
                    NetworkUtil2.showUpdateAlert(true, this);
                    break;
                default:
                    Toast.makeText(this, "you clicked testName " + testName, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        // Rows appear in the order added; the null-class entry goes through the title switch.
        items.add(new MenuEntry("ThemeRecommendActivity", ThemeRecommendActivity.class));
        items.add(new MenuEntry("Show Update Alert", null));
        items.add(new MenuEntry("Show Custom Theme Tab", CustomThemeTabActivity.class));
        items.add(new MenuEntry("Show Custom Theme Save Success", SuccessActivity.class));

        RecyclerView recyclerView = findViewById(R.id.hv);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // The method reference sends each row click, with its entry, to onItemClicked.
        ItemAdapter itemAdapter = new ItemAdapter(items, this::onItemClicked);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }
}
