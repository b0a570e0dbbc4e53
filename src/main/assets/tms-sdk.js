<script>
/* push SDK (com.tms.sdk): appended to rich (H/L) messages; reports link clicks through the "tms" bridge */
(function () {
	if (!window.tms || !tms.isReplaceLink()) return;
	var links = document.getElementsByTagName('a');
	for (var i = 0; i < links.length; i++) (function (a, seq) {
		a.addEventListener('click', function () {
			tms.addRichClick(window.tmsMsgId || '', String(seq), a.href, window.tmsMsgType || '');
		});
	})(links[i], i + 1);
})();
</script>
