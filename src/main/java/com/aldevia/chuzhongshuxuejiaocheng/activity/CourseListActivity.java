/*
 * One course's video folders: shows the course name as its title and hosts
 * VideoCoursesVideoFragment for COURSE_ID and COURSE_NAME, the extras the home grid passes.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.aldevia.chuzhongshuxuejiaocheng.R;

public class CourseListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        String courseName = getIntent().getStringExtra("COURSE_NAME");
        setTitle(courseName);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_course_list_container,
                            VideoCoursesVideoFragment.newInstance(getIntent().getStringExtra("COURSE_ID"), courseName))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
